/*
 * A minus/number/plus counter built from an inflated layout. Plus taps raise the count up to max,
 * minus taps lower it down to 1, and the middle TextView is rewritten after each change. The count
 * starts at 1 and max at 10000. setMax pulls the count down when the new limit is below it.
 */
package com.fenbelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbelix.R;

/**
 * 自定义加减运算器
 */
public class SelectorNumber extends LinearLayout implements View.OnClickListener {


    private int number = 1;// 改变的数量
    private Context context;
    private TextView tv_add, tv_delect, tv_number;// 增加的控件,减的控件,中间数量显示框
    MyToast myToast;
    private int max=10000;

    public SelectorNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setMax(int max) {
        this.max = max;
        if (max<number){
            setNumber(max);
        }
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        // Zero becomes 1, matching the minus button's floor. Other values, including ones above
        // max or below zero, are stored as given.
        if (number==0){
            this.number=1;
        }else {
            this.number = number;
        }
        if (tv_number!=null){
            tv_number.setText(""+this.number);
        }

    }

    public SelectorNumber(Context context) {
        this(context, null);
    }

    public SelectorNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init() {
        // The layout is inflated with a null parent and then added as a single child, so it gets
        // this LinearLayout's default layout parameters rather than the ones on the layout's root.
        View view = LayoutInflater.from(context).inflate(R.layout.view_selector_number, null);
        tv_add = (TextView) view.findViewById(R.id.tv_add);
        tv_delect = (TextView) view.findViewById(R.id.tv_delect);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        tv_add.setOnClickListener(this);
        tv_delect.setOnClickListener(this);
        tv_number.setText(number + "");
        addView(view);
        myToast=new MyToast(context);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add) {
                    // For example, with max 3 and the count at 3, a plus tap shows the grey toast
                    // and the count stays at 3.
                    if (number>=max){
                        myToast.Showgray("没有更多库存");
                    }else {
                        number++;
                        tv_number.setText(number + "");
                    }
        } else if (id == R.id.tv_delect) {
                if (number > 1) {
                    number--;
                    tv_number.setText(number + "");
                }
        }
    }


}
