/*
 * Carries an int event code, an optional payload of type T and the class the event came from. The
 * code and payload are set only by constructors; fromCls can also be changed later.
 */
package com.melrira.commons.bean;

/**
 * 事件封装对象
 */
public class HuDunEvent<T>
{
    /**
     * Default value; every constructor overwrites it with the code given.
     */
    public static final int UNKNOWN = -1;

    private int eventCode = UNKNOWN;
    private T data;
    private Class<?> fromCls; // 事件来源Activity

    public HuDunEvent(int eventCode)
    {
        this(eventCode, null, null);
    }

    public HuDunEvent(int eventCode, T data, Class<?> fromCls)
    {
        super();
        this.eventCode = eventCode;
        this.data = data;
        this.fromCls = fromCls;
    }

    public HuDunEvent(int eventCode, Class<?> fromCls)
    {
        this(eventCode, null, fromCls);
    }

    public int getEventCode()
    {
        return eventCode;
    }

    public T getData()
    {
        return data;
    }

    public void setFromCls(Class<?> fromCls)
    {
        this.fromCls = fromCls;
    }

    /**
     * 由这个Activity发送的事件
     */
    public Class<?> getFromCls()
    {
        return fromCls;
    }

    @Override
    public String toString()
    {
        // The payload is left out of this text.
        return "HuDunEvent [" + " fromCls=" + fromCls + ", eventCode=" + eventCode + "]";
    }


}
