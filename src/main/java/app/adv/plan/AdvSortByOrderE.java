package app.adv.plan;

import com.brasaren.api.bean.AdvInfo;

import java.util.Comparator;

public class AdvSortByOrderE implements Comparator{

    /**
     * The manager argument is not kept. Comparison uses sort values only.
     */
    public AdvSortByOrderE(AdvManager manager) {}

    @Override
    public int compare(Object a, Object b) {
        // Ascending by sort. Subtraction needs the difference to fit in an int.
        return ((AdvInfo) a).getSort() - ((AdvInfo) b).getSort();
    }
}
