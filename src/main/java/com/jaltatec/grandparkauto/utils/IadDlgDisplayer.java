/*
 * Interface with paired adDlgShow and adDlgHide calls that take no arguments.
 */
package com.jaltatec.grandparkauto.utils;

public interface IadDlgDisplayer {
	public void adDlgShow();
	public void adDlgHide();
}
