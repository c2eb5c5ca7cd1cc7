package app.adv.plan;

import com.brasaren.api.bean.AdvInfo;

import java.util.Comparator;

/**
 * DESC: 广告按order排序
 */
public class AdvSortByOrderA implements Comparator {

    public AdvSortByOrderA(AdvManager manager) {}

    @Override
    public int compare(Object a, Object b) {
        // Ascending by sort. Correct only while the two values differ by less than the int range.
        return ((AdvInfo) a).getSort() - ((AdvInfo) b).getSort();
    }
}
