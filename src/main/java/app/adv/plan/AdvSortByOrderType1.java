/*
 * Orders AdvInfo by ascending sort value through subtraction. The AdvManager constructor argument
 * is not used.
 */
package app.adv.plan;

import com.brasaren.api.bean.AdvInfo;

import java.util.Comparator;

/**
 * DESC: 广告按order排序
 */
public class AdvSortByOrderType1 implements Comparator<AdvInfo> {

    public AdvSortByOrderType1(AdvManager manager) {}

    @Override
    public int compare(AdvInfo a, AdvInfo b) {
        return a.getSort() - b.getSort();
    }
}
