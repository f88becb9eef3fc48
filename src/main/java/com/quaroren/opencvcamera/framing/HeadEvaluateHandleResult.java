/*
 * Smooths per-frame head evaluation codes into one stable verdict. Codes below 3 count as good and
 * codes 3 and above as bad. result() reports -1 until the window queue holds at least `length`
 * entries, then returns the most frequent good code if good codes outnumber bad ones, and 3
 * otherwise. The per-code tallies are cumulative rather than limited to the window. They are
 * cleared only when one side passes 60% of more than 15 tallied results, or by clear().
 */
package com.quaroren.opencvcamera.framing;

import android.util.SparseIntArray;

import com.quaroren.util.BoundedQueue;

import java.util.Iterator;

public class HeadEvaluateHandleResult {
    private static final String TAG = "HeadEvaluateHandleResult";
    private BoundedQueue<Integer> headEvaluateResultQueue;
    private BoundedQueue<Long> headEvaluateTimeQueue;
    private SparseIntArray resultCounts;
    private int length;
    private int interval;
    private int heresult;
    private int thresholdHeadEvaluateRefreshInterval;

    public HeadEvaluateHandleResult(int length, int interval) {
        this.length = length;
        this.interval = interval;
        headEvaluateResultQueue = new BoundedQueue<>(length);
        headEvaluateTimeQueue = new BoundedQueue<>(5);
        resultCounts = new SparseIntArray(4);
    }

    /**
     * Each call adds one entry to the window, a timestamp, and one to that code's tally.
     */
    void headEvaluateResult(int resultType){
        headEvaluateResultQueue.append(resultType);
        long currentTimeMillis = System.currentTimeMillis();
        headEvaluateTimeQueue.append(currentTimeMillis);
        int count = resultCounts.get(resultType);
        resultCounts.put(resultType, count + 1);
    }

    int result(){
        if(headEvaluateResultQueue.size() >= length){
            int goodRett = 0;
            int badRett = 0;

            for(int i=0; i<resultCounts.size(); i++){
                int evaluteResult = resultCounts.keyAt(i);
                if(evaluteResult<3)
                    goodRett += resultCounts.get(evaluteResult);
                else
                    badRett += resultCounts.get(evaluteResult);
            }

            if(goodRett > badRett){
                 int rett = -1;
                 int fetq = 0;
                 // SparseIntArray iterates keys in ascending order, and only a strictly higher
                 // count replaces the leader, so ties go to the smaller code.
                 for(int i=0; i<resultCounts.size(); i++) {
                     int evaluteResult = resultCounts.keyAt(i);
                     if(evaluteResult<3){
                          if(rett==-1) {
                              rett = evaluteResult;
                              fetq = resultCounts.valueAt(i);
                          } else{
                             if(fetq<resultCounts.valueAt(i)){
                                 rett = evaluteResult;
                                 fetq = resultCounts.valueAt(i);
                             }
                         }
                     }
                 }
                heresult = rett;
            }else heresult = 3;

            int total = goodRett + badRett;
            // For example, tallies {0:5, 1:7, 4:6} give good 12 and bad 6, so result() returns 1.
            // The total of 18 exceeds 15 and 12/18 ≈ 0.67 > 0.6, so the tallies restart.
            if(total > 15){
                float gfre = (goodRett/(total*1f));
                float bfre = (badRett/(total*1f));
                float fre = Math.max(gfre, bfre);
                if(fre > 0.6f){
                    resultCounts.clear();
                }
            }
        }
        else {
            heresult = -1;
        }
        return heresult;
    }

    int interval(){
        return this.interval;
    }

    private long averageHeadEvaluateTime(){
        int th = 0;
        int size = headEvaluateTimeQueue.size();
        Iterator<Long> iterator = headEvaluateTimeQueue.iterator();
        long last = -1;
        long value = -1;
        while (iterator.hasNext()){
            value = iterator.next();
            if(last != -1) {
                long d = value - last;
                long abs = Math.abs(d);
                th+=abs;
                value = last;
            }
            last = value;
        }
        long rtn = -1;
        if(!headEvaluateTimeQueue.isEmpty()) {
            if(th > 0) {
                int i = th/(size-1);
                rtn = i;
            }
        }
        return rtn;
    }

    /**
     * The timestamp queue is left as is.
     */
    void clear(){
        headEvaluateResultQueue.clear();
        resultCounts.clear();
    }
}
