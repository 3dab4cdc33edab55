package com.mitemex.meiyin.event;

//Viewpager Fragment 选定当前显示Fragment  事件通知
public class ViewpagerSelectedEvent {

    public String url ;

    public ViewpagerSelectedEvent( String url){
        this.url = url ;
    }
}
