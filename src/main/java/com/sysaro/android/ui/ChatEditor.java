/*
 * Per-chat settings screen built on BaseSettingsActivity, for the chat whose ID is the final
 * segment of the launching intent. initPreferences loads the preference XML, and collectValues
 * reads the current values from ChatSettingsStore into a map keyed by preference. saveSettings
 * writes back only the entries whose value differs between the old and new maps. Without session
 * chat settings or a chat ID, the screen resets Globals and closes instead.
 */
package com.sysaro.android.ui;

import android.content.Context;
import android.content.Intent;

import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.alarm.ArchiveSource;
import com.sysaro.android.alarm.ChatSettings;
import com.sysaro.android.core.sound.chat.ChatSettingsStore;
import com.sysaro.android.intent.FinalSegmentIntentBuilder;
import com.sysaro.android.network.SessionManager;
import com.sysaro.android.ui.helper.BaseSettingsActivity;

import java.util.HashMap;
import java.util.Map;

public class ChatEditor extends BaseSettingsActivity {

	@Override
	protected final void initPreferences() {
		// Must be set before collectValues and saveSettings run, because both key every
		// ChatSettingsStore call by chatId.
		chatId=FinalSegmentIntentBuilder.getPathSegment(getIntent(), 0);
		
		ChatSettings chatSettings=SessionManager.getInstance().getChatSettings();
		if (chatSettings!=null && chatId!=null) {
			addPreferencesFromResource(R.xml.chat_editor);
			
			// When history is kept on the server or not stored at all, the local save-history
			// toggle does not apply, so it is removed from the screen.
			if (chatSettings.getArchiveSource()==ArchiveSource.server || chatSettings.getArchiveSource()==ArchiveSource.dontStore) {
				getPreferenceScreen().removePreference(getPreferenceScreen().findPreference(getString(R.string.chat_save_history_key)));
			}
			
		} else {
			Globals.getInstance().reset();
			finish();
		}
	}

	@Override
	protected final Map<String, Object> collectValues() {
		Map<String,Object> map=new HashMap<String, Object>();
		putPreferenceValue(map, R.string.chat_save_history_key, ChatSettingsStore.getInstance().isSaveHistory(chatId));
		putPreferenceValue(map, R.string.chat_events_visible_chat_key, ChatSettingsStore.getInstance().isVisibleInChat(chatId));
		putPreferenceValue(map, R.string.chat_events_show_text_key, ChatSettingsStore.getInstance().isShowText(chatId));
		putPreferenceValue(map, R.string.chat_events_vibro_key, ChatSettingsStore.getInstance().isVibro(chatId));
		// The sound entry holds whatever getSound returns, and saveSettings reads it back as a
		// URI.
		putPreferenceValue(map, R.string.chat_events_sound_key, ChatSettingsStore.getInstance().getSound(chatId));
		return map;
	}

	@Override
	protected final boolean saveSettings(Map<String, Object> oldMap, Map<String, Object> newMap) {
		// Each setting is written only if its value changed, so untouched settings never reach the
		// store.
		if (isValueChangedById(oldMap, newMap, R.string.chat_save_history_key)) {
			ChatSettingsStore.getInstance().setSaveHistory(chatId, getPreferenceBoolean(newMap, R.string.chat_save_history_key));
		}
		if (isValueChangedById(oldMap, newMap, R.string.chat_events_visible_chat_key)) {
			ChatSettingsStore.getInstance().setVisibleInChat(chatId, getPreferenceBoolean(newMap, R.string.chat_events_visible_chat_key));
		}
		if (isValueChangedById(oldMap, newMap, R.string.chat_events_show_text_key)) {
			ChatSettingsStore.getInstance().setShowText(chatId, getPreferenceBoolean(newMap, R.string.chat_events_show_text_key));
		}
		if (isValueChangedById(oldMap, newMap, R.string.chat_events_vibro_key)) {
			ChatSettingsStore.getInstance().setVibro(chatId, getPreferenceBoolean(newMap, R.string.chat_events_vibro_key));
		}
		if (isValueChangedById(oldMap, newMap, R.string.chat_events_sound_key)) {
			ChatSettingsStore.getInstance().setSound(chatId, getPreferenceUri(newMap, R.string.chat_events_sound_key));
		}
		// Always reports success; no individual write is checked.
		return true;
	}
	
	public static Intent createIntent(Context context, String chatId) {
		return new FinalSegmentIntentBuilder(context, ChatEditor.class).setSegment(chatId).build();
	}
	
	/**
	 * Stays null if the intent has no segment, and initPreferences responds to that by finishing.
	 */
	private String chatId;
	
}
