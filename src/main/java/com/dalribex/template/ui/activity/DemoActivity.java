/*
 * Demo screen with a sliding-up panel over a content frame, where a fragment's ScrollView and the
 * panel share touch handling. onCreate binds views, sets the panel's anchor and collapsed state,
 * then shows TimeHomeRentalDialogFragment into fl_content_map with this activity as its
 * ICallBackScrollView. When the fragment hands over its ScrollView through onCallBackScrollView,
 * the activity attaches a touch listener and a panel listener. Both read and write isScrol, which
 * the touch listener returns from onTouch, deciding whether the ScrollView receives the touch.
 */
package com.dalribex.template.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalribex.template.R;
import com.dalribex.template.fragment.FragmentDemo;
import com.dalribex.template.fragment.TimeHomeRentalDialogFragment;
import com.dalribex.template.iconstant.ICallBackScrollView;
import com.zalleria.library.view.slidepanel.SlidingUpPanelLayout;
import com.zalleria.library.view.slidepanel.SlidingUpPanelLayout.PanelSlideListener;
import com.zalleria.library.view.slidepanel.SlidingUpPanelLayout.PanelState;

public class DemoActivity extends FragmentActivity implements ICallBackScrollView {


    RelativeLayout rlItem;
    FrameLayout flContentMap;
    SlidingUpPanelLayout slidingLayout;
    RecyclerView recyclerviewTitle;
    ImageView ivCloseMap;
    LinearLayout dragview;
    ImageButton btnShowLocation;
    TextView tvRentalCar;
    String TAG = "DemoActivity";
    private ScrollView mScrollview;
    private FragmentDemo myFragment;
    /**
     * Returned from onTouch. True consumes the event so the ScrollView does not scroll; false lets
     * it scroll. The panel listener sets it by state, and the touch listener changes it only while
     * the panel is expanded.
     */
    public boolean isScrol = true;


    public void bindView(View v) {
        rlItem = (RelativeLayout) findViewById(R.id.rl_item);
        flContentMap = (FrameLayout) findViewById(R.id.fl_content_map);
        slidingLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        recyclerviewTitle = (RecyclerView) findViewById(R.id.recyclerview_title);
        ivCloseMap = (ImageView) findViewById(R.id.iv_close_map);
        dragview = (LinearLayout) findViewById(R.id.dragview);
        btnShowLocation = (ImageButton) findViewById(R.id.btn_show_location);
        tvRentalCar = (TextView) findViewById(R.id.tv_rental_car);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo);
        bindView(null);
        //显示固定的时间
        slidingLayout.setAnchorPoint(0.7f);
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        showTime();
    }

    private void getMyFragmentManager() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is registered as reporting its scroll view to this activity before it
        // replaces the content frame.
        myFragment = FragmentDemo.getInstanceFragment(this);
        // 设置当前的Fragment的view被the ScrollView监听
        myFragment.setMyScrollViewListener(this);
        fragmentManager.beginTransaction().replace(R.id.fl_content_map, myFragment).commit();
    }

    private void showTime() {
        TimeHomeRentalDialogFragment timeHomeRentalDialogFragment = new
                TimeHomeRentalDialogFragment();
        timeHomeRentalDialogFragment.setScrollViewInstance(this);
        // Passing this activity to setScrollViewInstance is how onCallBackScrollView later
        // receives the ScrollView.
        timeHomeRentalDialogFragment.showFragment(this, timeHomeRentalDialogFragment, R.id.fl_content_map);
    }


    /**
     * @fileNname DemoActivity
     * @description The callback to the fragmentDemo #view at touch listening
     */
    @Override
    public void onCallBackScrollView(ScrollView scrollView) {
        // The ScrollView must be stored before the panel listener below is added, because every
        // state change except EXPANDED calls fullScroll on it.
        mScrollview = scrollView;
        mScrollview.setOnTouchListener(new View.OnTouchListener() {
            public float down;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // In any other panel state no switch runs, and onTouch returns the value the panel
                // listener last set; that value is true for anchored, collapsed and dragging, so
                // the ScrollView gets no touches.
                if (slidingLayout.getPanelState() == PanelState.EXPANDED) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            down = event.getY();
                            System.out.println("点击 view.getScrollY()=" + event.getY());
                            break;
                        case MotionEvent.ACTION_MOVE:
                            int scrollY = view.getScrollY();
                            int height = view.getHeight();
                            // The first child is ScrollView's single content view; its measured
                            // height is the full scrollable length.
                            int scrollViewMeasuredHeight = mScrollview.getChildAt(0).getMeasuredHeight();
                            // Only at the very top does finger direction change isScrol. With down
                            // at y=400, a move to y=450 gives 50 ≥ 0, so isScrol becomes true and
                            // the move is consumed. A move to y=350 gives -50, so isScrol becomes
                            // false and the ScrollView scrolls.
                            if (scrollY == 0) {
                                System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
                                float moveY = event.getY();
                                if (moveY - down < 0) {
                                    System.out.println("向上滚动 view.getScrollY()=" + scrollY);
                                    isScrol = false;
                                } else {
                                    System.out.println("向下滚动 view.getScrollY()=" + scrollY);
                                    isScrol = true;
                                }
                            }
                            // The bottom is reached when scroll offset plus visible height equals
                            // content height, for example 600 + 800 = 1400; this only logs.
                            if ((scrollY + height) == scrollViewMeasuredHeight) {
                                System.out.println("滑动到了底部 scrollY=" + scrollY);
                                System.out.println("滑动到了底部 height=" + height);
                                System.out.println("滑动到了底部 scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);

                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Resetting down means the next gesture's direction is always measured
                            // from its own ACTION_DOWN.
                            down = 0;

                            System.out.println("抬起 view.getScrollY()=" + event.getY());
                            break;
                    }
                }
                return isScrol;
            }
        });

        slidingLayout.addPanelSlideListener(new PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.e(TAG, "onPanelSlide, offset " + slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, PanelState previousState, PanelState newState) {
                // Leaving the expanded state scrolls the content back to the top and blocks
                // ScrollView touches. Expanding unblocks them so the content can scroll.
                if (newState == PanelState.ANCHORED) {
                    mScrollview.fullScroll(ScrollView.FOCUS_UP);
                    Log.e(TAG, "onPanelStateChanged ANCHORED");
                    isScrol = true;
                } else if (newState == PanelState.COLLAPSED) {
                    mScrollview.fullScroll(ScrollView.FOCUS_UP);
                    isScrol = true;
                    Log.e(TAG, "onPanelStateChanged COLLAPSED");

                } else if (newState == PanelState.DRAGGING) {
                    mScrollview.fullScroll(ScrollView.FOCUS_UP);
                    isScrol = true;
                    Log.e(TAG, "onPanelStateChanged DRAGGING");
                } else if (newState == PanelState.EXPANDED) {
                    isScrol = false;
                    Log.e(TAG, "onPanelStateChanged EXPANDED");
                }
            }
        });
    }
}
