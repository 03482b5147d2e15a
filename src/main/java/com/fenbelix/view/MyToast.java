/*
 * A short-duration Toast whose content is a custom layout holding one TextView. Each Show method
 * restyles that TextView with a grey, red or black background, sets the message and calls show().
 * Because every call overwrites the background, text colour and text, one instance can be reused
 * for repeated messages.
 */
package com.fenbelix.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbelix.R;

/**
 * 自定义toast的样式
 */
public class MyToast extends Toast {
    private Context context;
    private TextView textview;
    public MyToast(Context context) {
        super(context);
        this.context=context;
        init();
    }
    public void init(){
        View view= LayoutInflater.from(context).inflate(R.layout.mytoast,null);

        textview= (TextView) view.findViewById(R.id.textview);

        setDuration(Toast.LENGTH_SHORT);
        setView(view);
    }
    public void Showgray(String msg){
        textview.setBackgroundColor(context.getResources().getColor(R.color.gray));
        textview.setTextColor(context.getResources().getColor(R.color.black));
        textview.setText(msg);
        show();
    }
    public void Showred(String msg){
        textview.setBackgroundColor(context.getResources().getColor(R.color.text_prompt));
        textview.setTextColor(context.getResources().getColor(R.color.white));
        textview.setText(msg);
        show();
    }
    /**
     * View.setBackground needs API 16, so this method is marked as requiring it. Showgray and
     * Showred use setBackgroundColor instead, which has no such limit.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void Showblack(String msg){
        textview.setBackground(context.getResources().getDrawable(R.drawable.black_toast));
        textview.setTextColor(context.getResources().getColor(R.color.white));
        textview.setText(msg);
        show();
    }


    @Override
    public void setView(View view) {
        super.setView(view);
    }
}
