/*
 * A bottom sheet dialog lets the user pick one item of a list from a non-cyclic wheel, with an
 * optional title. Callers chain setTitle, setDatas, setCurData and setOnDataChooseListener before
 * the dialog is shown, because initDialog reads these fields once when it builds the view.
 * Scrolling the wheel updates curData through the item listener, and the OK button hands curData
 * to the listener. Clicks are not handled in onClick itself: they pass through SingleClickAspect,
 * which reaches the static body through the closure class.
 */
package com.melrira.framework.dialog;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.melrira.aophelper.aop.click.SingleClick;
import com.melrira.aophelper.aop.click.SingleClickAspect;
import com.melrira.commons.util.StringUtils;
import com.melrira.framework.R;
import com.melrira.framework.base.BaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ChooseDataDialog <T> extends BaseDialog implements View.OnClickListener {
    // Join point of onClick, used by SingleClickAspect
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    // Objects
    private OnDataChooseListener mOnDataChooseListener;
    /**
     * The selected item: the caller's initial choice, then replaced by the wheel's selection, and
     * the value delivered on OK.
     */
    private T curData = null;
    /**
     * setDatas(T[]) refills this list in place, while setDatas(List) replaces it with the caller's
     * list.
     */
    private List<T> dataList = new ArrayList<>();
    private String title;

    // Views
    private WheelPicker wheelData;
    private TextView tvTitle;

    // Listeners
    private WheelPicker.OnItemSelectedListener mItemSelectedListener = new WheelPicker.OnItemSelectedListener() {
        @Override
        public void onItemSelected(WheelPicker picker, Object data, int position) {
            // Only the wheel_data picker updates the selection; the picker reports items as
            // Object, so the cast is unchecked.
            if (picker.getId() == R.id.wheel_data) {
                //noinspection unchecked
                curData = (T) data;
            }
        }
    };

    static {
        ajc$preClinit();
    }

    /**
     * Builds the static part that describes the execution of onClick; each click then creates its
     * join point from it.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("ChooseDataDialog.java", ChooseDataDialog.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.melrira.framework.dialog.ChooseDataDialog", "android.view.View",
                        "v", "", "void"), 116);
    }


    public interface OnDataChooseListener<T> {
        void onDataChoose(T data);
    }

    /**
     * The listener has a raw type, so the type of the data it receives is not checked against T.
     */
    public ChooseDataDialog setOnDataChooseListener(OnDataChooseListener onDataChooseListener) {
        mOnDataChooseListener = onDataChooseListener;
        return this;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.BottomDialogStyle;
    }

    @Override
    protected void initDialog(Dialog dialog) {
        setDialogGravity(Gravity.BOTTOM);

        View view = inflateContentView(R.layout.dialog_choose_data);
        initView(view);

        if (!StringUtils.isEmpty(title)) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        // Example: with list [a, b, c] and curData b the wheel starts at index 1; with curData
        // null or not in the list it starts at 0 and curData becomes a, so OK without scrolling
        // still delivers a. An empty list leaves the index at -1 and curData unchanged.
        int curIndex = -1;
        if (curData != null) {
            curIndex = dataList.indexOf(curData);
        }
        if (curIndex == -1 && dataList != null && !dataList.isEmpty()) {
            curIndex = 0;
            curData = dataList.get(curIndex);
        }
        wheelData.setData(dataList);
        wheelData.setCyclic(false);
        wheelData.setSelectedItemPosition(curIndex);
        wheelData.setOnItemSelectedListener(mItemSelectedListener);
        dialog.setContentView(view);
        setWidthFull();
    }

    private void initView(View view) {
        tvTitle = view.findViewById(R.id.tv_title);
        wheelData = view.findViewById(R.id.wheel_data);

        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public ChooseDataDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ChooseDataDialog setCurData(T curData) {
        this.curData = curData;
        return this;
    }

    public ChooseDataDialog setDatas(List<T> datas) {
        // A null or empty list is ignored and the previous data is kept; otherwise the list is
        // stored by reference, not copied.
        if (datas != null && !datas.isEmpty()) {
            this.dataList = datas;
        }
        return this;
    }

    public ChooseDataDialog setDatas(T[] datas) {
        // A null or empty array is ignored; otherwise the current list is cleared and the array's
        // elements are added in order.
        if (datas != null && datas.length > 0) {
            dataList.clear();
            for (T d : datas)
                dataList.add(d);
        }
        return this;
    }

    /**
     * OK notifies the listener only when both the listener and curData are non-null, but dismisses
     * the dialog either way; Cancel only dismisses; any other view id does nothing.
     */
    static final void onClick_aroundBody0(ChooseDataDialog dialog, View v, JoinPoint point) {
        if (R.id.tv_ok == v.getId()) {
            if (dialog.mOnDataChooseListener != null && dialog.curData != null) {
                dialog.mOnDataChooseListener.onDataChoose(dialog.curData);
            }
            dialog.dismiss();
        } else if (R.id.tv_cancel == v.getId()) {
            dialog.dismiss();
        }
    }

    // Runs the click body through SingleClickAspect
    @SingleClick
    @Override
    public void onClick(View v) {
        // The click body runs only when the aspect invokes the closure, which carries this dialog,
        // the view and the join point.
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, v);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            Object[] args = {this, v, point};
            aspect.aroundJoinPoint(new ChooseDataDialog$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked or not, propagate unwrapped; the
     * declared return type lets onClick write throw at the call.
     */
    private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
