/*
 * Imitates a spinner: a horizontal row holds a right-aligned TextView and an arrow image, and
 * tapping it drops a display-wide PopupWindow below it that holds either a ListView or an
 * ExpandableListView. The constructor runs initView, then readAttributes, which applies the XML
 * attributes and inflates the list chosen by the display mode, then initPopupWindow, which wraps
 * that list. Callers then supply data through setData or the setAdapter methods and register the
 * OnSelect listeners. onClick decides between showing the popup and reporting an empty list.
 */
package com.alrebex.cooperate.widget;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alrebex.cooperate.R;

/**
 * 模拟实现的一个Spinner
 * 可以动态添加数据
 */
public class CustomSpinner extends LinearLayout implements View.OnClickListener{
    private OnSpinnerClickListener onSpinnerClickListener;
	private static final int MODE_LIST = 0;
	private static final int MODE_EXPANDABLE = 1;
    /**
     * Host activity, cast from the constructor context and used for resources, the window manager
     * and the window that animateWindowAlpha fades.
     */
    private final Activity activity;
	private PopupWindow popupWindow;
	private TextView textView;
	private ImageView arrowView;//列表项右边箭头
	/**
	 * Adapter stored by setData, setAdapter(BaseAdapter) and setAdapter2 (setAdapter(ListAdapter)
	 * does not store it); when no anchor view is set, onClick puts it back on the ListView before
	 * showing the popup.
	 */
	private BaseAdapter adapter;
	
	/**
	 * Read by initView and readAttributes and recycled at the end of the constructor, so it must
	 * not be read after construction.
	 */
	private final TypedArray attributes;

    private CharSequence hint;
	
	private ListView listView;
	private ExpandableListView expandableListView;
	private View popupView;
	/**
	 * When non-null, the popup drops below this view instead of below the spinner.
	 */
	private View anchorView;
	/**
	 * Each CustomSpinner has its own value. A spinner whose XML sets no display mode uses 0.
	 */
	private int displayMode;
	
	private int selectedPosition;
	
	private OnCustomItemClickListener onCustomItemClickListener;

	public ListView getLvPopupWindow() {
		return listView;
	}

	/**
	 * Stores the hint and shows it in the font_forbid colour, replacing any hint colour set from
	 * XML.
	 */
	public void setmHint(CharSequence mHint) {
		this.hint = mHint;
		textView.setHintTextColor(getResources().getColor(R.color.font_forbid));
        if (textView!=null) {
            textView.setHint(hint);
        }
	}


	public void setOnCustomItemClickListener(
            OnCustomItemClickListener onCustomItemClickListener) {
        this.onCustomItemClickListener = onCustomItemClickListener;
    }

    public CustomSpinner(Context context) {
		this(context, null);
	}

	public CustomSpinner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Every constructor ends here. The context must be an Activity, or the cast throws
	 * ClassCastException. readAttributes writes into textView, so initView must run first;
	 * initPopupWindow needs the popupView that readAttributes inflates, so it comes third; recycle
	 * comes last because both earlier steps read attributes.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CustomSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (Activity)context;
		
		attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomSpinner);
		initView(context);
		readAttributes(context, attrs);
		initPopupWindow();
		setOnClickListener(this);
		attributes.recycle();
	}
	
	private void initView(Context context){


		textView = new TextView(context);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.x46));
        textView.setSingleLine();
        textView.setHint( getResources().getString(R.string.select_hint));
		textView.setTextColor( getResources().getColor(R.color.common_tab));
		textView.setHintTextColor( getResources().getColor(R.color.common_hint));
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setMarqueeRepeatLimit(-1);
		
		//最大文字长度
		int textLength = attributes.getInt(7, -1);
        // Index 7 is the maximum text length: 0 or more installs a LengthFilter, so with 10 any
        // text passed to setText is cut to 10 characters, while the -1 default installs no filter
        // and leaves the length unlimited.
        if (textLength >= 0) {
        	textView.setFilters(new InputFilter[] {new InputFilter.LengthFilter(textLength)});
        } else {
        	textView.setFilters(new InputFilter[] {});
        }
		
		// Zero width with weight 1 gives the text all the width the arrow leaves over, and the
		// gravity keeps the text against its right edge.
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params.rightMargin = (int) getResources().getDimension(R.dimen.x41);
		params.topMargin = (int) getResources().getDimension(R.dimen.y46);
		params.bottomMargin = (int) getResources().getDimension(R.dimen.y46);
		params.weight = 1;
		textView.setLayoutParams(params);
		textView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
		
		arrowView = new ImageView(context);
		arrowView.setImageResource(R.drawable.list_icon_open);
		LayoutParams params2 = new LayoutParams((int) getResources().getDimension(R.dimen.x40), (int) getResources().getDimension(R.dimen.x23));
		params2.rightMargin = (int) getResources().getDimension(R.dimen.x82);
		params2.gravity = Gravity.CENTER_VERTICAL;
		arrowView.setLayoutParams(params2);
		
		addView(textView);
		addView(arrowView);
	}
	
	/**
	 * Walks only the attributes present in XML, so each case runs only when its attribute was set.
	 */
	private void readAttributes(Context context, AttributeSet attrs){
		int n = attributes.getIndexCount();
		for(int i = 0; i < n; i++){
			int attr = attributes.getIndex(i);
			switch(attr){
			case 1: {//文字
				CharSequence text = attributes.getText(attr);
				textView.setText(text);
				break;
			}
			case 2: {//提示文字
				hint = attributes.getText(attr);
				textView.setHint(hint);
				break;
			}
			case 3: {//提示文字颜色
				int hintColor = attributes.getInteger(attr, context.getResources().getColor(R.color.common_hint));
				textView.setHintTextColor(hintColor);
				break;
			}
			case 4: {
				attributes.getResourceId(attr, -1);
				break;
			}
			case 5: {//文字颜色
				int color = context.getResources().getColor(R.color.common_tab);
				int textColor = attributes.getInteger(attr, color);
				if(textColor != color){
					textView.setTextColor(textColor);
				}
				
				break;
			}
			case 6: {//文字对齐方式
				// The text is centred only when the attribute's value is -1; any other value
				// left-aligns it, replacing the right alignment set in initView.
				if(-1 == attributes.getInteger(attr, -1)){
					textView.setGravity(Gravity.CENTER);
				} else {
					textView.setGravity(Gravity.LEFT);
				}
				
				break;
			}
			case 0: {//显示模式
				displayMode = attributes.getInt(attr, 0);
				break;
			}
			case 8: {//文字大小
                float textSize = context.getResources().getDimension(R.dimen.x46);
                float textSize2 = attributes.getDimension(attr, textSize);
                if (textSize2 != textSize) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
                }
                break;
            }
			default:
				break;
			}
		}
		
		// Mode 0 inflates a ListView and mode 1 an ExpandableListView as the popup content; any
		// other mode leaves both lists and popupView null.
		if(0 == displayMode){
			listView = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.layout_lv_popupwindow, null);
			popupView = listView;
		}else if(1 == displayMode){
			expandableListView = (ExpandableListView) LayoutInflater.from(getContext()).inflate(R.layout.layout_elv_popupwindow, null);

			popupView = expandableListView;
		}
	}
	
	
	/**
	 * The popup is as wide as the display and as tall as its content. It is focusable and can
	 * receive touches from outside its bounds, and its ColorDrawable background is fully
	 * transparent.
	 */
	private void initPopupWindow(){
		WindowManager wManager = activity.getWindowManager();
		@SuppressWarnings("deprecation")
		Display display = wManager.getDefaultDisplay();
		int width = display.getWidth();
		popupWindow = new PopupWindow(popupView, width, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				popupWindow.dismiss();
			}
		});
	}
	
	
	/**
	 * The spinner listener always runs first. In list mode the popup opens only if the list's
	 * adapter has at least one item; with no adapter or zero items, onEmptyClick is reported
	 * instead. In expandable mode the popup opens without checking the items.
	 */
	@Override
	public void onClick(View v) {
		if (onSpinnerClickListener != null) {
			this.onSpinnerClickListener.onSpinnerClick();
        }
		if(listView != null){
			if(listView.getAdapter() != null && listView.getAdapter().getCount() != 0){
				if(anchorView != null){
					popupWindow.showAsDropDown(anchorView, 0, 0);
				}else{
					// Reinstalls the stored adapter, so the data from setData or
					// setAdapter(BaseAdapter) is the data shown.
					if(adapter != null){
						listView.setAdapter(adapter);
					}
					popupWindow.showAsDropDown(this, 0, 0);
				}
			}else if(onCustomItemClickListener != null){
				onCustomItemClickListener.onEmptyClick();
			}
		}
		if(expandableListView != null){
			if(anchorView != null){
				popupWindow.showAsDropDown(anchorView, 0, 0);
			}else{
				popupWindow.showAsDropDown(this, 0, 0);
			}
		}
	}
	
	/*以动画方式改变窗口透明度*/
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) 
	private void animateWindowAlpha(float start, float end) {
        
		// On each animation frame the interpolated alpha is written into the activity's window
		// attributes and those attributes are reapplied, fading the whole window from start to end
		// over 250 ms.
		final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		final ValueAnimator animator = ValueAnimator.ofFloat(start, end);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
                params.alpha = (Float) animation.getAnimatedValue();
                activity.getWindow().setAttributes(params);
            }
        });
        animator.setDuration(250);
        animator.start();
    }

	public void setText(CharSequence text) {
		this.textView.setText(text);
	}
	
	/**
	 * Returns the shown text with its surrounding whitespace removed; the hint is never returned,
	 * so a spinner with no text gives an empty string.
	 */
	public String getText(){
		return this.textView.getText().toString().trim();
	}
	
	/**
	 * Requires list mode, because listView is null in expandable mode; the adapter is not stored,
	 * so onClick will not reinstall it.
	 */
	public void setAdapter(ListAdapter listAdapter) {
		this.listView.setAdapter(listAdapter);
	}
	
	public void setAdapter2(BaseAdapter baseAdapter) {
		this.adapter = baseAdapter;
		this.listView.setAdapter(baseAdapter);
	}
	
	/**
	 * Picks the target by mode: the ListView when it exists, otherwise the ExpandableListView, but
	 * only if the adapter also implements ExpandableListAdapter. In any other case the adapter is
	 * only stored.
	 */
	public void setAdapter(BaseAdapter baseAdapter) {
		this.adapter = baseAdapter;
		if (this.listView != null) {
			this.listView.setAdapter(baseAdapter);
		} else if (this.expandableListView != null && baseAdapter instanceof ExpandableListAdapter) {
			this.expandableListView.setAdapter((ExpandableListAdapter) baseAdapter);
		}
	}
	
	/**
	 * List mode only. Shows each string in the item_custom_spinner row layout and keeps the
	 * adapter for onClick to reinstall; an empty array makes onClick report onEmptyClick instead
	 * of opening the popup.
	 */
	public void setData(String[] arrays){
		adapter = new ArrayAdapter<String>(getContext(), R.layout.item_custom_spinner, arrays);
		listView.setAdapter(adapter);
	}
	
	public void setOnSelectExpandItemListener(OnSelectExpandItemListener onSelectExpandItemListener){
		expandableListView.setOnChildClickListener(onSelectExpandItemListener);
	}
	
	/**
	 * List mode only; picking an item does not close the popup, so the listener must call
	 * dismissPopup if it should close.
	 */
	public void setOnSelectItemListener(OnSelectItemListener onSelectItemListener){
		listView.setOnItemClickListener(onSelectItemListener);
	}
	
	public void dismissPopup(){
		popupWindow.dismiss();
	}
    public void setmOnSpinnerClickListener(
            OnSpinnerClickListener onSpinnerClickListener) {
        this.onSpinnerClickListener = onSpinnerClickListener;
    }

    public void setHint(int resId) {
        setHint(getContext().getResources().getText(resId).toString());
    }

    /**
     * Also switches the hint colour to font_forbid; unlike setmHint, it leaves the stored hint
     * field unchanged.
     */
    public void setHint(String hint) {
        textView.setHintTextColor(getResources().getColor(R.color.font_forbid));
        textView.setHint(hint);
    }

    /**
	 * 隐藏列表项里右边的箭头View
	 */
	public void  setArrowGone(){
		arrowView.setVisibility(GONE);;
	};

    /**
     * 点击事件的监听
     */
    public interface OnCustomItemClickListener{
        /**
         * Called from onClick instead of opening the popup when the list has no adapter or no
         * items.
         */
        public void onEmptyClick();
    }

	public static interface OnSelectItemListener extends AdapterView.OnItemClickListener{
		
	}
	
	public static interface OnSelectExpandItemListener extends ExpandableListView.OnChildClickListener{
		
	}


    public interface OnSpinnerClickListener {
        public void onSpinnerClick();
    }
}
