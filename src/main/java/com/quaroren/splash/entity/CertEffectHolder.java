/*
 * Plain mutable holder pairing a CertEffectTemplateInfo with a Bitmap; both fields start null and
 * are set independently, with references assigned as given.
 */
package com.quaroren.splash.entity;

import android.graphics.Bitmap;

import com.quaroren.net.phototemplate.response.CertEffectTemplateInfo;

public class CertEffectHolder
{
	private CertEffectTemplateInfo template;

	private Bitmap bitmap;
	
	public CertEffectTemplateInfo getTemplate()
	{
		return template;
	}

	public void setTemplate(CertEffectTemplateInfo template)
	{
		this.template = template;
	}
	
	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}
}
