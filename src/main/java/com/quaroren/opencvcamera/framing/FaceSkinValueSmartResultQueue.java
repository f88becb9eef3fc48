/*
 * Scores a full window of recent integer statecodes and turns it into one smoothed statecode,
 * returning 1998 while the window is not yet full or no code is decided. Callers add codes through
 * the BoundedQueue base class, call result() to get the current decision, and read
 * frameInterval(), which result() shortens to a third while the outcome is unsettled. Each
 * decision is kept as stableStatecode, so the next call can favour it, and cnt_unstable counts
 * undecided calls until a fallback pick is forced; clear() resets both along with the queue.
 */
package com.quaroren.opencvcamera.framing;

import android.util.Log;
import android.util.SparseIntArray;

import com.quaroren.util.BoundedQueue;

import java.util.Iterator;

class FaceSkinValueSmartResultQueue extends BoundedQueue<Integer> {
  private static final String TAG = "FaceSkinValueSmartResultQueue";
  /**
   * Last decided code, or -1 after a 1499 or 1998 result, an undecided call or clear(); positive
   * values get priority in the next result() call.
   */
  private int stableStatecode = -1;
  /**
   * Number of consecutive result() calls that could not decide; once it exceeds lenght / 2 a
   * fallback code is picked and the count restarts at 0.
   */
  private int cnt_unstable;
  private int lenght;
  private final int thresholdAvailableScore, thresholdStableAvailableScore;
  private final int normalInterval;
  /**
   * When true, frameInterval() returns a third of normalInterval.
   */
  private boolean speed;

  FaceSkinValueSmartResultQueue(int lenght, int normalInterval) {
    super(lenght);
    this.lenght = lenght;
    this.normalInterval = normalInterval;
    speed = false;
    // Example: normalInterval 10 gives 55 - cumulation(4) = 55 - 10 = 45, the weight that one of
    // two codes must reach to win outright.
    thresholdAvailableScore = cumulation(normalInterval) - cumulation((int) Math.round(Math.ceil(normalInterval * 0.4)));
    // Example: normalInterval 10 gives cumulation(6) = 21, the weight the previous code must
    // exceed to be kept when three or more codes are present.
    thresholdStableAvailableScore = cumulation((int) Math.round(Math.ceil(normalInterval * 0.6)));
    cnt_unstable = 0;
  }

  int frameInterval() {
    return speed ? normalInterval / 3 : normalInterval;
  }

  /**
   * Weights each queued code by its iteration position (1, 2, 3, ...), so later entries count
   * more, then chooses by how many distinct codes are present; speed stays true unless exactly one
   * code is present or two codes are present and the stable code is not taken.
   */
  int result() {
    speed = true;
    int res = 1998;
    // A queue shorter than lenght is not scored and yields 1998.
    if (size() >= lenght) {
      SparseIntArray validStatecodes = new SparseIntArray(4);
      Iterator<Integer> it = iterator();
      int sad = 0, cxd = 1;
      StringBuffer sb = new StringBuffer();
      while (it.hasNext()) {
        final int statecode = it.next();
        // Example: codes 5, 5, 7 give 5 a weight of 1 + 2 = 3 and 7 a weight of 3.
        validStatecodes.put(statecode, validStatecodes.get(statecode) + cxd);
        // sad is the weight held by the previous decision, 0 if it is absent or -1.
        sad += (statecode == stableStatecode) ? cxd : 0;
        cxd++;
        sb.append(statecode).append(",");
      }
      Log.w(TAG, "statecodes " + sb.toString());
      final int len = validStatecodes.size();
      if (len > 2) {
        if (stableStatecode > 0 && sad > thresholdStableAvailableScore) {
          res = stableStatecode;
          cnt_unstable = 0;
        } else {
          cnt_unstable++;
          // Fallback after too many undecided calls: the code with the largest weight wins, and on
          // a tie the one with the lower index in the key-sorted array.
          if (cnt_unstable > lenght / 2) {
            int m = 0, mi = 0;
            for (int li = 0; li < validStatecodes.size(); li++) {
              if (validStatecodes.valueAt(li) > m) {
                m = validStatecodes.valueAt(li);
                mi = li;
              }
            }
            res = validStatecodes.keyAt(mi);
            cnt_unstable = 0;
          } else {
            res = 1998;
          }
        }
      } else if (len == 2) {
        speed = false;
        // With two codes, a clear majority (weight at least thresholdAvailableScore) decides; on
        // equal weights the second key wins.
        if (Math.max(validStatecodes.valueAt(0), validStatecodes.valueAt(1)) >= thresholdAvailableScore) {
          res = validStatecodes.valueAt(0) > validStatecodes.valueAt(1) ? validStatecodes.keyAt(0) : validStatecodes.keyAt(1);
          cnt_unstable = 0;
        } else {
          if (stableStatecode > 0 && sad > 0) {
            res = stableStatecode;
            speed = true;
            cnt_unstable = 0;
          } else {
            cnt_unstable++;
            if (cnt_unstable > lenght / 2) {
              // Fallback prefers the larger code, unless that is 1499, in which case the other one
              // is used.
              int maxStatecode = Math.max(validStatecodes.keyAt(0), validStatecodes.keyAt(1));
              if (maxStatecode == 1499) {
                maxStatecode = Math.min(validStatecodes.keyAt(0), validStatecodes.keyAt(1));
              }
              res = maxStatecode;
              cnt_unstable = 0;
            } else {
              res = 1998;
            }
          }
        }
      } else {
        // A single distinct code across the whole window is returned as is.
        res = validStatecodes.keyAt(0);
        speed = false;
        cnt_unstable = 0;
      }
    }
    if (res != 1499 && res != 1998) {
      stableStatecode = res;
    }else  {
      stableStatecode=-1;
    }
    return res;
  }

  @Override
  public void clear() {
    speed = false;
    stableStatecode = -1;
    cnt_unstable = 0;
    super.clear();
  }

  // 等差求和
  private int cumulation(int n) {
    // Returns 1 + 2 + ... + n, which is the total weight of a window of n codes; n of 0 or below
    // gives 0.
    int acc = 0;
    for (int i = 1; i <= n; ++i) {
      acc += i;
    }
    return acc;
  }
}
