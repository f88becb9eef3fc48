package com.quaroren.net.photosubmit;

import java.util.List;

/**
 * Gson bean of a multi-photo state: overall state and one item per photo.
 */
public class IMultiResCredProcessDataImp {

    private int state;
    private List<IResCredProcessDataImp> resCredProcessDatas;

    public IMultiResCredProcessDataImp() {
    }

    public int getState() {
        return state;
    }

    /**
     * Returns the held list itself, or null if it was never filled.
     */
    public List<IResCredProcessDataImp> getResCredProcessDatas() {
        return resCredProcessDatas;
    }

}
