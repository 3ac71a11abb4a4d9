/*
 * Shows play_view_layout2 as its screen, with resources resolved under the locale stored in
 * Constants.g_strlocale. That locale is applied in attachBaseContext, which runs before onCreate,
 * so the inflated layout already uses it. MyView builds a vertical tile with an icon above a
 * white, centred label.
 */
package com.belrilin.maker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylemex.makegif.util.CommonUtil;
import com.sylemex.makegif.util.Constants;
import com.sylemex.makegif.util.LocaleHelper;

public class TestActivity extends Activity {
    private Button btnAlbum;

    /**
     * Zero width with weight 1 makes each tile take an equal share of a horizontal parent's width.
     */
    private class MyView extends LinearLayout {
        public ImageView iv = null;
        public ImageView arrow = null;

        public MyView(Context c, int image, String text, int textSize) {
            super(c);
            LayoutParams paramll = new LayoutParams(0, LayoutParams.FILL_PARENT);
            paramll.weight = 1;
            paramll.gravity = Gravity.CENTER;

            this.setOrientation(VERTICAL);
            this.setLayoutParams(paramll);

            iv = new ImageView(c);
            // Uses the activity's context field, which is set only in onCreate, so tiles must be
            // built after that; the icon is 35 by 25 dp.
            LayoutParams imageParams = new LayoutParams(CommonUtil.dipToint(context, 35), CommonUtil.dipToint(context, 25));
            imageParams.gravity = Gravity.CENTER;
            imageParams.setMargins(0, 0, 0, 0);
            iv.setLayoutParams(imageParams);

            iv.setImageResource(image);
            iv.setFocusable(false);

            LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            imageParams.gravity = Gravity.CENTER;
            imageParams.setMargins(0, -5, 0, 0);
            TextView tv = new TextView(c);
            tv.setLayoutParams(textParams);
            tv.setText(text);
            tv.setTextSize(textSize);
            tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setFocusable(false);

            this.addView(iv);
            this.addView(tv);
        }
    }
 
    /**
     * Null until onCreate assigns it.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_view_layout2);
        context = this;
    }


    @Override
    protected void attachBaseContext( Context base ){
        // Wrapping the base context here means every resource lookup by this activity, including
        // setContentView, uses the chosen locale.
        super.attachBaseContext(LocaleHelper.setLocale(base, Constants.g_strlocale));
    }

}
