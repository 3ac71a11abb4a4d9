/*
 * Shows a full-screen translucent dialog with small, medium and large size rows and a close
 * button. The three-argument constructor stores the preselected size and a listener. onCreate dims
 * the background, inflates the layout and then calls setLayout, which wires the click handlers and
 * highlights the preselected row. A row click reports the choice through the listener, if there is
 * one, and then dismisses the dialog; the close button only dismisses it.
 */
package com.sylemex.makegif.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrilin.maker.R;

public class ResolutionPopupDialog extends Dialog {

    /**
     * setLayout looks these up; the three layouts take the clicks, while the icons and texts are
     * only restyled to show the highlight.
     */
    private RelativeLayout layoutSmall, layoutMedium, layoutLarge ;
    private ImageButton btnClose;
    private ImageView ivSmall, ivMedium, ivLarge, ivSmallTail, ivMediumTail, ivLargeTail ;
    private TextView txDiagTitle, txDiagSubTitle, txSmall, txMedium, txLarge ;

    private OnPopupDialogSelectListener popupDialogSelectListener ;
    private int selectedSize ;
    private Context context ;

    private static final String  POSITIVE = "positive";
    private static final String  NEGATIVE = "negative";
    private static final String RESID = "resId";
    private static final String TITLE = "title";
    private static final String SUBTITLE = "sub_title";
    private static final String ENABLECONTENTS = "enableContents";
    private static final String SELECTED_SIZE = "size";

    public interface OnPopupDialogSelectListener {
        void onSmall();
        void onMedium();
        void onLarge();
    }

    /**
     * This constructor leaves the listener null, so a size row only closes the dialog.
     */
    public ResolutionPopupDialog(Context context) {
        // selectedSize keeps its default of 0 here, so the small row is highlighted;
        // setCancelable(false) is not called, so the dialog stays cancelable.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }


    /**
     * selectedSize is 0 for small, 1 for medium, 2 for large; any other value shows the dialog with
     * no row highlighted.
     */
    public ResolutionPopupDialog(Context context, int selectedSize , OnPopupDialogSelectListener listener) {
        super(context,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // With back press and outside touches disabled, only a size row or the close button can
        // end the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.selectedSize = selectedSize ;
        popupDialogSelectListener = listener;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dimAmount 0.5 together with FLAG_DIM_BEHIND darkens the screen behind the translucent
        // window to half strength.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount=0.5f;
        getWindow().setAttributes(lp);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // requestFeature has to come before setContentView, because the platform throws once
        // content has been set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_popup_dialog_select_size);
        // setLayout calls findViewById, so it must run after setContentView; earlier, every lookup
        // would return null.
        setLayout();
    }

    public void setLayout() {

        layoutSmall = (RelativeLayout) findViewById(R.id.layoutSmall);
        layoutMedium = (RelativeLayout) findViewById(R.id.layoutMedium);
        layoutLarge = (RelativeLayout) findViewById(R.id.layoutLarge);
        // The listener fires before dismiss, while the dialog is still showing; with a null
        // listener the click just closes the dialog.
        layoutSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupDialogSelectListener != null) popupDialogSelectListener.onSmall();
                dismiss();
            }
        });

        layoutMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupDialogSelectListener != null) popupDialogSelectListener.onMedium();
                dismiss();
            }
        });

        layoutLarge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupDialogSelectListener != null) popupDialogSelectListener.onLarge();
                dismiss();
            }
        });

        // 나가기
        btnClose = (ImageButton) findViewById(R.id.btnClose);
        // Closing here skips the listener, so the caller is told of no choice.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ivSmall = (ImageView) findViewById(R.id.ivSmall);
        ivMedium = (ImageView) findViewById(R.id.ivMedium);
        ivLarge = (ImageView) findViewById(R.id.ivLarge);
        txSmall = (TextView) findViewById(R.id.txSmall);
        txMedium = (TextView) findViewById(R.id.txMedium);
        txLarge = (TextView) findViewById(R.id.txLarge);
        ivSmallTail = (ImageView) findViewById(R.id.ivSmallTail);
        ivMediumTail = (ImageView) findViewById(R.id.ivMediumTail);
        ivLargeTail = (ImageView) findViewById(R.id.ivLargeTail);
        txDiagTitle = (TextView) findViewById(R.id.txDiagTitle);
        txDiagSubTitle = (TextView) findViewById(R.id.txDiagSubTitle);


        // Highlight the currently selected size
        switch (selectedSize) {
            // For example, selectedSize 1 swaps only the medium icon, turns its text white and
            // shows its check mark. Values outside 0 to 2 match no case, so every row keeps the
            // look the layout gives it.
            case 0:
                ivSmall.setImageResource(R.drawable.icon_size_1_2);
                txSmall.setTextColor(Color.WHITE);
                ivSmallTail.setImageResource(R.drawable.icon_check_1_2);
                break;
            case 1:
                ivMedium.setImageResource(R.drawable.icon_size_3_2);
                txMedium.setTextColor(Color.WHITE);
                ivMediumTail.setImageResource(R.drawable.icon_check_1_2);
                break;
            case 2:
                ivLarge.setImageResource(R.drawable.icon_size_2_2);
                txLarge.setTextColor(Color.WHITE);
                ivLargeTail.setImageResource(R.drawable.icon_check_1_2);
                break;
        }


    }
}
