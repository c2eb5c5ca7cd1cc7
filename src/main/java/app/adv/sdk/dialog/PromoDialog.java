/*
 * Dialog that shows the lowest-sorted type-1 ad from AdvManager as one big-icon row with its
 * introduction. A close view dismisses it. The content is built in onCreate, which runs when the
 * dialog is first shown.
 */
package app.adv.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import app.adv.plan.AdvManager;
import app.adv.plan.AdvSortByOrderType1;

import com.brasaren.api.adv.AdvType2Activity;
import com.brasaren.api.bean.AdvInfo;
import com.peltatro.hr.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the first type-1 ad of the plan with a close control.
 */
public class PromoDialog extends Dialog {

    public PromoDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        setContentView(ResourceUtil.getIdentifier(context, "hrsdk_promo_dialog", "layout"));
        AdvManager advManager = AdvManager.getInstance();
        // Sorting a copy leaves the manager's shared type-1 list in its own order.
        List<AdvInfo> advs = new ArrayList<AdvInfo>(advManager.advsType1);
        Collections.sort(advs, new AdvSortByOrderType1(advManager));
        // true shows the big icon and the introduction in the row.
        AdvType2Activity.showAdvs((ViewGroup) findViewById(ResourceUtil.getIdentifier(context, "hrsdk_adv_list", "id")),
                advs.subList(0, Math.min(1, advs.size())), true);
        findViewById(ResourceUtil.getIdentifier(context, "hrsdk_promo_close", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss closes the dialog and leaves the activity underneath as it was.
                dismiss();
            }
        });
    }
}
