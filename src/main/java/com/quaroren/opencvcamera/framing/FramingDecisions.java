/*
 * Tracks an ordered sequence of framing checks and reports to a listener which check the user is
 * currently stuck on. Checks report through unitFailure and unitOk; each result is stored per
 * sequence index, and curProgressBit follows the first index that has not passed. A failure at
 * index 0 wipes all stored results, and reset() does the same. Checks that are not in the sequence
 * are only forwarded through onInfoFailure or onInfoOK. A ReentrantLock serialises both entry
 * points and reset(), and listener callbacks run while it is held.
 */
package com.quaroren.opencvcamera.framing;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 框景单元决策引擎
 */
public final class FramingDecisions {
  private static final int STATE_FAILURE = 1, STATE_PASS = 2, STATE_UNKOW = 0;
  private static final String TAG = "FramingDecisions";
  /**
   * Order of the checks; the index in this list is the key used in exceptionMap and
   * curProgressBit.
   */
  private final List<FramingInappropriate> decisionSeq;
  /**
   * Latest state and info per sequence index; entries are created lazily by getResult.
   */
  private final SparseArray<UnitResult> exceptionMap;
  /**
   * Index of the check currently reported to the listener; curResult holds that check's state.
   */
  private volatile int curProgressBit = 0;
  private int curResult = 0;
  private final Lock lock;
  private final IFramingDecisionsListener listener;

  /**
   * 框景算法决策结果监听
   */
  public interface IFramingDecisionsListener {
    void onWaiting(FramingInappropriate inappropriate);

    void onFailure(FramingInappropriate inappropriate, int... info);

    void onPass(FramingInappropriate inappropriate, int[] info);

    void onOk();

    void onReset();

    void onInfoFailure(FramingInappropriate inappropriate, int... info);

    void onInfoOK(FramingInappropriate inappropriate, int... info);
  }

  public FramingDecisions(IFramingDecisionsListener listener, FramingInappropriate... inappropriates) {
    this.listener = listener;
    this.lock = new ReentrantLock();
    this.exceptionMap = new SparseArray<>();
    final List<FramingInappropriate> decisionSeq = new ArrayList<>(inappropriates == null ? 0 : inappropriates.length);
    if (inappropriates != null) {
      for (final FramingInappropriate inappropriate : inappropriates) {
        decisionSeq.add(inappropriate);
      }
    }
    this.decisionSeq = Collections.unmodifiableList(decisionSeq);
  }

  /**
   * Stores a failure for the check; the listener is told only when the check is at or before the
   * current progress point, so failures of later checks stay silent until progress reaches them.
   */
  void unitFailure(FramingInappropriate inappropriate, int... info) {
    lock.lock();
    try {
      final int inx = decisionSeq.indexOf(inappropriate);
      if (inx < 0) {
        listener.onInfoFailure(inappropriate, info);
        return;
      }
      // A failure of the first check restarts the whole sequence, firing onReset if the previous
      // state was a pass.
      if (inx == 0) {
        clearExceptionMap();
      }
      final UnitResult exception = getResult(inx);
      exception.state = STATE_FAILURE;
      exception.data = info;
      if (inx <= curProgressBit) {
        current(inx, exception.state);
        listener.onFailure(inappropriate, info);
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Stores a pass, fires onPass if it is the current check, then recomputes progress and sends
   * exactly one of onOk, onFailure with the new current check's stored data, or onWaiting.
   */
  void unitOk(FramingInappropriate inappropriate, int... info) {
    lock.lock();
    try {
      final int inx = decisionSeq.indexOf(inappropriate);
      if (inx < 0) {
        listener.onInfoOK(inappropriate, info);
        return;
      }
      final UnitResult exception = getResult(inx);
      exception.state = STATE_PASS;
      exception.data = info;
      if (curProgressBit == inx) {
        current(inx, exception.state);
        listener.onPass(inappropriate, info);
      }
      updateProgress();
      if (isAllOK()) {// 都过了
        listener.onOk();
      } else {// 还在等待剩下的校验过程
        // An earlier stored failure resurfaces here once progress reaches that check.
        if (STATE_FAILURE == curResult) {
          final UnitResult lastResult = exceptionMap.get(curProgressBit);
          listener.onFailure(decisionSeq.get(curProgressBit), lastResult.data);
        } else {
          listener.onWaiting(decisionSeq.get(curProgressBit));
        }
      }
    } finally {
      lock.unlock();
    }
  }

  /**
   * Moves progress to the first check whose state is not PASS; if every check has passed, progress
   * points to the last index with PASS.
   */
  private void updateProgress() {
    int i = 0;
    for (; i < decisionSeq.size(); ++i) {
      final UnitResult eb = getResult(i);
      if (eb.state != STATE_PASS) {
        current(i, eb.state);
        break;
      }
    }
    if (i == decisionSeq.size()) {
      int lastException = i - 1;
      current(lastException, STATE_PASS);
    }
  }

  /**
   * Also inserts an UNKNOW entry when the index is missing, which raises exceptionMap's size.
   */
  private UnitResult getResult(int inappropriateIndex) {
    UnitResult unitResult = exceptionMap.get(inappropriateIndex);
    if (unitResult == null) {
      unitResult = new UnitResult();
      exceptionMap.put(inappropriateIndex, unitResult);
    }
    return unitResult;
  }

  private boolean isAllOK() {
    boolean isAllOK = false;
    do {
      // A missing entry means at least one check has not reported, so the sequence cannot be
      // complete.
      if (exceptionMap.size() != decisionSeq.size()) break;

      for (int inx = 0; inx < decisionSeq.size(); ++inx) {
        final UnitResult exception = exceptionMap.get(inx, null);
        if (exception == null || exception.state != STATE_PASS) return isAllOK;
      }

      isAllOK = true;
    } while (false);
    return isAllOK;
  }

  private void clearExceptionMap() {
    exceptionMap.clear();
    if (STATE_PASS == curResult) {
      listener.onReset();
    }
    current(0, STATE_UNKOW);
  }

  private void current(int curProgressBit, int curResult) {
    this.curProgressBit = curProgressBit;
    this.curResult = curResult;
  }

  void reset() {
    lock.lock();
    try {
      clearExceptionMap();
    } finally {
      lock.unlock();
    }
  }

  /**
   * State is one of STATE_UNKOW, STATE_FAILURE or STATE_PASS; data is the info passed with the
   * last report.
   */
  static class UnitResult {
    int state = STATE_UNKOW;
    int[] data = null;
  }
}
