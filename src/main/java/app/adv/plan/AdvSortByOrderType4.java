/*
 * Comparator giving ascending order by sort value. Its constructor ignores the AdvManager it
 * receives.
 */
package app.adv.plan;

import com.brasaren.api.bean.AdvInfo;

import java.util.Comparator;

public class AdvSortByOrderType4 implements Comparator<AdvInfo> {

    public AdvSortByOrderType4(AdvManager manager) {}

    @Override
    public int compare(AdvInfo a, AdvInfo b) {
        return a.getSort() - b.getSort();
    }
}
