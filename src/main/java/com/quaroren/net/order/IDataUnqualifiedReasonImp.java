/*
 * Gson-mapped rejection reason for a photo. It holds an error number, a message, a help link, a
 * list of detailed sub-reasons and an array of sub-error codes, all exposed through ErrorResult,
 * with a setter for each field. Besides the no-argument constructor, it can be built from a
 * message alone or copied from another instance.
 */
package com.quaroren.net.order;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.quaroren.access.sdk.model.photo.ErrorResult;

import java.util.List;

/**
 * 不合格证件照信息
 *
 */
@Keep
class IDataUnqualifiedReasonImp implements ErrorResult<IDataUnqualifiedSubReasonImp>
{


	@SerializedName("messageNo")
	@Keep public int messageNo;
	@SerializedName("message")
	@Keep public String message;
	@SerializedName("cmsUrl")
	@Keep public String cmsUrl;
	/**
	 * Concrete element type, so Gson can build each sub-reason.
	 */
	@SerializedName("errDetailList")
	@Keep public List<IDataUnqualifiedSubReasonImp> errDetailList;
	/**
	 * Raw int array; null when the key is absent.
	 */
	@SerializedName("subErrCodes")
	@Keep public int[] subErrCodes;
	/**
	 * Shallow copy: errDetailList and subErrCodes stay shared with old, so changes to their
	 * elements affect both objects; a null old throws NullPointerException.
	 */
	@Keep
	public IDataUnqualifiedReasonImp(IDataUnqualifiedReasonImp old)
	{
		this.messageNo = old.getMessageNo();
		this.message = old.getMessage();
		this.cmsUrl = old.getCmsUrl();
		this.errDetailList = old.getErrDetailList();
		this.subErrCodes = old.getSubErrCodes();
	}
	@Keep
	public IDataUnqualifiedReasonImp()
	{

	}
	/**
	 * Sets only the message; messageNo stays 0 and the other references stay null.
	 */
	@Keep
	public IDataUnqualifiedReasonImp(String message)
	{
		this.message = message;
	}

	@Override
	@Keep
	public String getMessage()
	{
		return message;
	}

	@Keep
	public void setMessage(String message)
	{
		this.message = message;
	}

	@Override
	@Keep
	public int getMessageNo()
	{
		return messageNo;
	}

	/**
	 * 错误号
	 * @param messageNo
	 */
	@Keep
	public void setMessageNo(int messageNo)
	{
		this.messageNo = messageNo;
	}

	@Override
	@Keep
	public String getCmsUrl()
	{
		return cmsUrl;
	}

	/**
	 * 错误链接
	 * @param cmsUrl
	 */
	@Keep
	public void setCmsUrl(String cmsUrl)
	{
		this.cmsUrl = cmsUrl;
	}

	/**
	 * Returns the stored list itself, so callers can change this object's details through it.
	 */
	@Override
	public List<IDataUnqualifiedSubReasonImp> getErrDetailList()
	{
		return errDetailList;
	}

	public void setErrDetailList(List<IDataUnqualifiedSubReasonImp> errDetailList)
	{
		this.errDetailList = errDetailList;
	}

	@Override
	public int[] getSubErrCodes()
	{
		return subErrCodes;
	}

	public void setSubErrCodes(int[] subErrCodes)
	{
		this.subErrCodes = subErrCodes;
	}

}
