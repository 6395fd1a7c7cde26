package com.sysaro.android.widget;

/**
 * Hears the option chosen in an {@link AttachmentMenu}.
 */
public interface OptionSelectListener
{
	/**
	 * @param id the id of the chosen {@link AttachmentMenuItem}
	 */
	void onOptionSelected(int id);
}
