/*
 * Pages through three guide images, and a tap on the last image starts MainActivity and closes the
 * guide. The launching intent's jumpType (0 if absent) and jumpparam are forwarded to
 * MainActivity.
 */
package com.belsaren.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.belsaren.ui.R;
import com.belsaren.ui.activity.MainActivity;

/**
 * 引导页ViewPager
 * 
 */
public class GuideAdapter extends AbstractViewPagerAdapter implements
    View.OnClickListener
{

    private Activity activity;

    /**
     * Page order follows this array; the fixed count of 3 and the last-page check at index 2 both
     * depend on its length.
     */
    private int[] guideIds =
        { R.mipmap.g_20_yindao_1, R.mipmap.g_20_yindao_2, R.mipmap.g_20_yindao_3 };

    public GuideAdapter(Activity activity)
    {
        super(activity);
        this.activity = activity;
    }

    @Override
    public View newView(int position)
    {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageResource(guideIds[position]);
        if (position == 2)
        {
            // Only the last page reacts to taps; the other pages get no listener.
            imageView.setOnClickListener(this);
        }else
        {
        	imageView.setOnClickListener(null);
        }
        return imageView;
    }

    @Override
    public int getCount()
    {
        return 3;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("jumpType", activity.getIntent()
            .getIntExtra("jumpType", 0));
        intent.putExtra("jumpparam", activity.getIntent()
            .getStringExtra("jumpparam"));
        activity.startActivity(intent);
        // Finishing the guide keeps back navigation from returning to it.
        activity.finish();
    }

}
