/*
 * Combines two server checks for one ID number into a single status code: 0 when booked and
 * recipient info is filled in, 1 when not booked, 2 when booked but recipient info is missing. The
 * booking check runs first, and the delivery check runs only when the booking check succeeds and
 * returns true. An exception from either check is copied into the result with no data set.
 */
package com.quaroren.net.appointment;

import com.quaroren.app.communication.jsonclient.Executable;
import com.quaroren.communication.ResponseSingle;

/**
 * 查询预约状态：0 已预约且已填写收件人信息，1 未预约，2 已预约但未填写收件人信息
 *
 */
public class AppointmentStatusQuery implements Executable {
    private String idCode;

    /**
     * Returns the same ResponseSingle that queryStatus builds, typed as Object to satisfy
     * Executable.
     */
    @Override
    public Object execute() {
        return queryStatus();
    }

    public AppointmentStatusQuery(String idCode) {
        this.idCode = idCode;
    }

    public ResponseSingle<Integer> queryStatus() {
        ResponseSingle<Integer> response = new ResponseSingle<Integer>();
        ResponseSingle<Boolean> hasAppoint = queryHasAppoint();
        if (hasAppoint.hasException()) {
            response.setException(hasAppoint.getException());
            return response;
        }
        if (hasAppoint.getData()) {
            ResponseSingle<Boolean> hasDelivery = queryHasDelivery();
            if (hasDelivery.hasException()) {
                response.setException(hasDelivery.getException());
                return response;
            } else if (hasDelivery.getData()) {
                // 预约成功
                response.setData(0);
            } else {
                // 填写收件人信息
                response.setData(2);
            }
        } else {
            // 直接预约
            response.setData(1);
        }
        return response;
    }

    private ResponseSingle<Boolean> queryHasAppoint() {
        return new HasAppointmentQuery(idCode).execute();
    }

    private ResponseSingle<Boolean> queryHasDelivery() {
        return new HasDeliveryQuery(idCode).execute();
    }
}
