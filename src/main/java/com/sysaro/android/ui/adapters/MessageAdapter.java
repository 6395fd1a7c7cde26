/*
 * Supplies the rows of one chat's message list. loadPage reads that chat's rows from
 * BroadcastMessageTable into the messages list, and getView binds each message to one of four row
 * kinds that getItemViewType picks from the text's prefix. Each kind has its own holder, kept as
 * the view's tag so recycled views skip the lookups. File and image rows read their upload state
 * from QueueStorage. While an upload runs, trackUpload registers the row's progress bar in
 * progressBars and starts a ProgressPollTask, which posts ProgressUpdateTask to the main thread to
 * refresh the bars. The open methods start viewers through intents.
 */
package com.sysaro.android.ui.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.sysaro.android.Globals;
import com.sysaro.android.R;
import com.sysaro.android.core.AppResources;
import com.sysaro.android.data.ChatSettingMode;
import com.sysaro.android.broadcast.BroadcastManager;
import com.sysaro.android.broadcast.BroadcastMessage;
import com.sysaro.android.broadcast.BroadcastMessageTable;
import com.sysaro.android.emoji.Crypto;
import com.sysaro.android.emoji.StringUtils;
import com.sysaro.android.imageslider.FullScreenViewActivity;
import com.sysaro.android.ui.fragments.dialogs.BooleanResultListener;
import com.sysaro.android.ui.widget.MessageListView;
import com.sysaro.android.upload.QueueStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class MessageAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	final Context context;
	/**
	 * Messages in display order, which is the reverse of the cursor's order. Each loadPage
	 * replaces the whole list.
	 */
	private ArrayList<BroadcastMessage> messages;
	private MessageListView listView;
	/**
	 * Broadcast id whose rows loadPage reads; the upload listeners also enqueue under this id.
	 */
	private String chatId;
	/**
	 * Gets true when the cursor runs out before the page fills, and false when a full page still
	 * leaves more rows.
	 */
	private BooleanResultListener pageCallback;
	/**
	 * Cleared by ProgressPollTask when its loop ends.
	 */
	boolean threadRunning = false;
	/**
	 * Progress bars of uploads being polled, keyed by message text. trackUpload and
	 * ProgressPollTask lock this map itself while they change it.
	 */
	HashMap<String, ProgressHolder> progressBars = new HashMap<String, ProgressHolder>();
	
	/**
	 * The list starts empty and shows nothing until loadPage is called.
	 */
	public MessageAdapter(Context c, MessageListView listView, String bid, BooleanResultListener booleanResultListener) {
		super();
		this.context = c;
		this.listView = listView;
		messages = new ArrayList<BroadcastMessage>();
		inflater = LayoutInflater.from(c);
		pageCallback = booleanResultListener;
		this.chatId = bid;
		ChatSettingMode cms = AppResources.getChatSettingMode();
		if(cms == ChatSettingMode.portial){
			c.getResources().getBoolean(R.bool.landscape);
		}
	}
	
	/**
	 * Rebuilds the list from the first (page+1)*30 cursor rows, so page counts from 0 and every
	 * call rereads all earlier pages too. For example, page 2 reads rows 0 to 89.
	 */
	public final void loadPage(int page) {
		
		// Remembers the first visible row and its pixel offset so the same messages stay in place
		// after rows are added in front.
		int oldIndex = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();

        
		ArrayList<BroadcastMessage> msgs = new ArrayList<BroadcastMessage>();
		
		Cursor c = BroadcastMessageTable.getInstance().queryByBroadcastId(this.chatId);
		
		int i =0;
		try {
			for (i = 0; i < (page+1) * 30; i++) {
				// moveToPosition fails past the last row. Having fewer rows than the page holds
				// means there is nothing more to load, so the callback gets true.
				if(!c.moveToPosition(i))
				{
					this.pageCallback.onResult(true);
					break;
				}
				
				
				BroadcastMessage msg = new BroadcastMessage(BroadcastManager.getInstance().getBroadcast(this.chatId), BroadcastMessageTable.getText(c), BroadcastMessageTable.getTimestamp(c), BroadcastMessageTable.getDelayTimestamp(c), BroadcastMessageTable.isSent(c),BroadcastMessageTable.getFile(c));
				msg.setRowId(BroadcastMessageTable.getId(c));
				// Inserting at 0 reverses the cursor order, so the first cursor row ends up last
				// in the list.
				msgs.add(0,msg);
				
				// The page is full; report whether older rows remain
				if(i == (page+1) * 30 -1)
				{
					// With page 0 this runs at i = 29, and if a 31st row exists the callback gets
					// false. With exactly 30 rows neither callback fires.
					if(c.moveToNext()){
						this.pageCallback.onResult(false);
					}
				}
			}
		}catch (Exception e) {
			
		} finally {
			if(c != null)
				c.close();
		}
			
		// Rows read before any exception are still shown. newCount is how many rows this call
		// added. For example, 30 rows shown and 60 read gives 30, so an old first visible index of
		// 5 becomes 35 and the same message stays at the top offset.
		int oldSize = messages.size();
		int newCount = msgs.size() - oldSize;
		listView.setBlockLayoutChildren(true);
		messages.clear();
		messages.addAll(msgs);
		msgs.clear();
		this.notifyDataSetChanged();
		listView.setBlockLayoutChildren(false);
		
		listView.setSelectionFromTop(oldIndex + newCount , top);
	}

	public final int getCount() {
		return messages.size();
	}

	public final Object getItem(int position) {
		return messages.get(position);
	}

	/**
	 * The position serves as the id, so ids shift whenever loadPage adds rows in front.
	 */
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Must equal the number of values getItemViewType returns (0 to 3), so that the list recycles
	 * each row only into a view of the same kind.
	 */
	public final int getViewTypeCount() {
		return 4;
	}

	// 0 = text, 1 = image, 2 = file or location, 3 = sticker
	public final int getItemViewType(int position) {
		
		BroadcastMessage item = messages.get(position);
		
		// The checks run in order: the sticker prefix, then the location prefix, then the file
		// prefix with at least four "::" parts. A file row is type 1 when MediaSessionCompat.f
		// accepts the c form of its second part, and type 2 otherwise. Everything else is text.
		// For example, "ZOHIBFT::a::b" has three parts and shows as text.
		return item.getText().startsWith("ZSTICKER\t") ? 3:(item.getText().startsWith("LOC::")? 2 : (item.getText().startsWith("ZOHIBFT::") && item.getText().split("::").length >= 4 ? (MediaSessionCompat.f(MediaSessionCompat.c(item.getText().split("::", 5)[1])) ? 1 : 2) : 0));
	}

	/**
	 * Inflates a row for the item's kind only when no recycled view is given; otherwise it takes
	 * the holder from the view's tag. It then binds the text, time and status, and for file rows
	 * the upload state.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		int type = getItemViewType(position);
		View v = convertView;
		BroadcastMessage item = (BroadcastMessage) getItem(position);
		Spannable chatText = item.getLinkedText();
		// Uses the delay timestamp when it is set and the message timestamp otherwise, passed to
		// formatTime as milliseconds in decimal text.
		String timestamp = StringUtils.formatTime(context, (new StringBuilder()).append(item.getDelayTimestamp() != null ? item.getDelayTimestamp().getTime() : item.getTimestamp().getTime()).toString());
		TextViewHolder textHolder = null;
		MediaMessageHolder2 mediaHolder = null;
		DocumentViewHolder documentHolder = null;
		MediaLayoutHolder mediaLayoutHolder = null;
		
		// Label for the map pin: the display name, or the getKlikId value when the name is blank.
		String myName = (StringUtils.isBlank(Globals.getInstance().getDisplayName()) ? Globals.getInstance().getKlikId() : Globals.getInstance().getDisplayName());
		
		// Only the holder matching the type gets set and the others stay null, so each branch
		// below may touch only the holder of its own type.
		if (v == null) {
			if (type == 0) {
				v = inflater.inflate(R.layout.item_chat_right, parent, false);
				textHolder = new TextViewHolder(this, v);
				v.setTag(textHolder);
			}
			else if (type == 1) {
				v = inflater.inflate(R.layout.item_media_right, parent, false);
				mediaHolder = new MediaMessageHolder2(this, v);
				
				v.setTag(mediaHolder);
			}
			else if (type == 2) {
				v = inflater.inflate(R.layout.item_file_right, parent, false);
				documentHolder = new DocumentViewHolder(this, v);
				v.setTag(documentHolder);
			}
			else if (type == 3) {
				v = inflater.inflate(R.layout.item_sticker_right, parent, false);
				
				// Both the imgLayout view and the holder's media layout lose their backgrounds, so
				// only the sticker image shows.
				v.findViewById(R.id.imgLayout).setBackground(null);
				mediaLayoutHolder = new MediaLayoutHolder(this, v);
				mediaLayoutHolder.mediaLayout.setBackground(null);
				v.setTag(mediaLayoutHolder);
			}

			
		} else {
			if (type == 0) {
				textHolder = (TextViewHolder)v.getTag();
			}
			else if (type == 1)
				mediaHolder = (MediaMessageHolder2)v.getTag();
			else if (type == 2)
				documentHolder = (DocumentViewHolder)v.getTag();
			else if (type == 3)
				mediaLayoutHolder = (MediaLayoutHolder)v.getTag();
		}
		
		if (type == 3) {
			mediaLayoutHolder.imageView.setVisibility(View.VISIBLE);
			
			// Sticker text is tab-separated: the part after the first tab is the set path and the
			// next part is the sticker id. Both are appended to the Crypto.getStickerUrl base.
			String stickerSetPath = chatText.toString().split("\t", -1)[1];
			String stickerId = chatText.toString().split("\t", -1)[2];
			
			try {
				// Loads at the size from MediaSessionCompat.a(176f, context) in both dimensions,
				// with a 20% thumbnail shown first. An exception while building the request is
				// ignored and the placeholder stays.
				Glide.with(context).load(new StringBuilder().append(Crypto.getStickerUrl("")).append(stickerSetPath).append("&stickerId=").append(stickerId).toString()).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.default_pic).thumbnail(0.2f)
					.override((int)MediaSessionCompat.a(176f, context), (int)MediaSessionCompat.a(176f, context))
					.into(mediaLayoutHolder.imageView);
	    	}catch(Exception ex){}
			
			if (item.isSent())mediaLayoutHolder.statusImage.setImageResource(R.drawable.msg_gdel);
			else mediaLayoutHolder.statusImage.setImageResource(R.drawable.msg_pending);
			// The time label is set only for non-empty text; otherwise the view keeps whatever it
			// held.
			if (item.getText().length() > 0) mediaLayoutHolder.dateText.setText((new StringBuilder()).append(timestamp).append(" ").toString());
		}
		else if (type == 0) {
			textHolder.messageView.setText(chatText);
				textHolder.nameView.setVisibility(View.GONE);
				if (item.getText().length() > 0) textHolder.dateView.setText((new StringBuilder()).append(timestamp).append(" ").toString());
				if (type == 0) {
					if (item.isSent())textHolder.statusView.setImageResource(R.drawable.msg_gdel);
					else textHolder.statusView.setImageResource(R.drawable.msg_pending);
				}
			
		}
		else if (type == 1 || type == 2) {
			
			// Location text is "LOC::" followed by a latitude,longitude pair and an optional
			// label, split on "::". The button stays disabled unless a coordinate part exists.
			if (chatText.toString().contains("LOC::")) {
				documentHolder.layout.setVisibility(View.VISIBLE);
				documentHolder.iconView.setScaleType(ImageView.ScaleType.CENTER);
				
				
				documentHolder.messageView.setVisibility(View.INVISIBLE);
				documentHolder.progressBar.setVisibility(View.GONE);
				
				documentHolder.actionButton.setVisibility(View.VISIBLE);
				documentHolder.actionButton.setEnabled(false);
				
				
				String[] values = chatText.toString().split("::");
				
				if(values.length > 1)
				{
					documentHolder.actionButton.setText("View");
					
					
					// Static map image centred on the coordinates, with one marker, at zoom 15.
					String url = "http://maps.googleapis.com/maps/api/staticmap?center="+values[1]+"&zoom=15&size=400x200&markers=color:red|label:Z|"+values[1]+"";
					Glide.with(context).load(url).centerCrop().placeholder(R.drawable.loading_spinner).crossFade().into(documentHolder.iconView);
					
					documentHolder.actionButton.setVisibility(View.VISIBLE);
					documentHolder.messageView.setVisibility(View.VISIBLE);
					
					if(values.length > 2)
						documentHolder.messageView.setText(values[2]);
					
					
				
					documentHolder.actionButton.setEnabled(true);
					// A click builds a geo: URI at the coordinates whose query carries the sender
					// label. For example, "1.5,2.5" gives geo:1.5,2.5?q= followed by the encoded
					// "1.5,2.5(name here)" and then &z=16.
					documentHolder.actionButton.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							String[] latlong = values[1].split(",");
							double latitude = Double.parseDouble(latlong[0]);
							double longitude = Double.parseDouble(latlong[1]);
							String label = myName+" here";
							String uriBegin = "geo:" + latitude + "," + longitude;
							String query = latitude + "," + longitude + "(" + label + ")";
							String encodedQuery = Uri.encode(query);
							String uriString = uriBegin + "?q=" + encodedQuery + "&z=16";
							Uri uri = Uri.parse(uriString);
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
							try {
								MessageAdapter.this.context.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								// no map app on the device
							}
						}
					});
					
				}
				
				documentHolder.nameView.setVisibility(View.GONE);
				if (item.getText().length() > 0) documentHolder.dateView.setText((new StringBuilder()).append(timestamp).append(" ").toString());
				
				
				// The status icon is set here only for type 2 rows.
				if (type == 2) {
					if (item.isSent())documentHolder.statusView.setImageResource(R.drawable.msg_gdel);
					else documentHolder.statusView.setImageResource(R.drawable.msg_pending);
				}
				
			}
			else {
				
				// The second "::" part is the local path. path holds its MediaSessionCompat.c
				// form, which is shown as the label and tested to pick the layout; filePath holds
				// the raw part, which is used for the File and for loading.
				String path = (MediaSessionCompat.c(chatText.toString().split("::")[1]));
				
				String filePath = "";
				
				if (type == 1 || type == 2) {
					
					filePath = chatText.toString().split("::")[1];
				}
				
				File f = new File(filePath);
				
				// This test has to agree with the one in getItemViewType, because only type 1 rows
				// have mediaHolder and only type 2 rows have documentHolder.
				if (MediaSessionCompat.f(path)) {
					
					mediaHolder.progressBar.setIndeterminate(true);
					
					mediaHolder.messageText.setText(path);
					mediaHolder.nameText.setVisibility(View.GONE);
					
					if (type == 1) {
						if (item.isSent())mediaHolder.statusImage.setImageResource(R.drawable.msg_gdel);
						else mediaHolder.statusImage.setImageResource(R.drawable.msg_pending);
					}
					
					if (item.getText().length() > 0) mediaHolder.dateText.setText((new StringBuilder()).append(timestamp).append(" ").toString());
				}else {
					documentHolder.messageView.setText(path);
					documentHolder.progressBar.setIndeterminate(true);
					documentHolder.iconView.setScaleType(ImageView.ScaleType.CENTER);
					// The icon is picked by h, then i on the raw path, with the document icon as
					// the default.
					if (MediaSessionCompat.h(filePath))documentHolder.iconView.setImageResource(R.drawable.icon_video);
					else if (MediaSessionCompat.i(filePath))documentHolder.iconView.setImageResource(R.drawable.icon_music);
					else  documentHolder.iconView.setImageResource(R.drawable.icon_document);
					documentHolder.nameView.setVisibility(View.GONE);
					
					if (type == 2) {
						if (item.isSent())documentHolder.statusView.setImageResource(R.drawable.msg_gdel);
						else documentHolder.statusView.setImageResource(R.drawable.msg_pending);
										
					}
					if (item.getText().length() > 0) documentHolder.dateView.setText((new StringBuilder()).append(timestamp).append(" ").toString());
				}
				
				if (type == 1 || type == 2) {
					if (f.exists()) {
						if (MediaSessionCompat.f(path))
						{
							mediaHolder.imageView.setVisibility(View.VISIBLE);
							mediaHolder.progressBar.setVisibility(View.GONE);
							mediaHolder.button.setVisibility(View.GONE);
							mediaHolder.messageText.setText(path);
							Glide.with(context).load(filePath).thumbnail(0.2f)
							.override((int)MediaSessionCompat.a(176f, context), (int)MediaSessionCompat.a(176f, context))
							.into(mediaHolder.imageView);
							// Tapping the picture opens it full screen through openImage.
							mediaHolder.imageView.setOnClickListener(new ImageClickListener(this, f));
						}
						else
						{
							documentHolder.progressBar.setVisibility(View.GONE);
							documentHolder.actionButton.setVisibility(View.VISIBLE);
							documentHolder.actionButton.setEnabled(true);
							
							
							String fp = f.getAbsolutePath();
							
							String actionText = "Open";
							
							// Uses the same h-then-i order as FileClickListener, so the label
							// matches the opener that a click will start.
							if (MediaSessionCompat.h(fp))
								actionText = "Play Video";
							else if (MediaSessionCompat.i(fp))
								actionText = "Play Audio";
							
							documentHolder.actionButton.setText(actionText);
							
							documentHolder.actionButton.setVisibility(View.VISIBLE);
							documentHolder.actionButton.setOnClickListener(new FileClickListener(this, f));
						}
						
						// Upload state is applied on top of the binding above, using the bar and
						// button of whichever holder this row has.
						ProgressBar pb = type == 1 ? mediaHolder.progressBar : documentHolder.progressBar;
						Button btn = type == 1 ? mediaHolder.button : documentHolder.actionButton;
						
						// QueueStorage is keyed by the message text, which is the same key
						// progressBars uses.
						int progress = QueueStorage.getUploadProgress(item.getText());
						if (QueueStorage.hasUpload(item.getText())) {
							if (QueueStorage.isUploading(item.getText()))
							{
								// Image uploads show a spinning bar and hide the button. File
								// uploads show a determinate bar and only disable the button.
								if (MediaSessionCompat.f(path))
								{
									pb.setIndeterminate( true );
									btn.setVisibility(View.GONE);
								}
								else
								{
									pb.setIndeterminate( false );
									btn.setEnabled(false);
								}
								
								// The bar must be visible before tracking starts, because the
								// poller drops bars that are not shown.
								pb.setVisibility( View.VISIBLE );
								trackUpload(item, pb);
							} else if (progress < 100 && !QueueStorage.isUploading(item.getText())) {
								
								if (MediaSessionCompat.f(path))
									btn.setVisibility(View.VISIBLE);
								else
									btn.setEnabled(true);
								
								// This replaces the listener set above, so a tap re-enqueues the
								// upload instead of opening the file.
								btn.setOnClickListener(new UploadResumeListener(this, item, path ,pb, btn));
								btn.setText(context.getString(R.string.label_resume_upload));

								pb.setVisibility( View.GONE );
							} else if (progress >= 100) {
								if (MediaSessionCompat.f(path))
								{
									pb.setVisibility( View.GONE );
								}
								else
								{
									pb.setVisibility( View.GONE );
								}
							}
						} else if (!item.isSent()){
							pb.setVisibility(View.GONE);
							btn.setVisibility(View.VISIBLE);
							btn.setEnabled( true );
							btn.setText(context.getString(R.string.label_resume_upload));

							btn.setOnClickListener(new UploadRetryListener(this, item, path, pb, btn));
						}
					}
					else
					{
						
						// A missing local file ends with a disabled button labelled as not found,
						// and no upload state is applied.
						ProgressBar pb = type == 1 ? mediaHolder.progressBar : documentHolder.progressBar;
						Button btn = type == 1 ? mediaHolder.button : documentHolder.actionButton;
						
						if (MediaSessionCompat.f(path))
						{
							mediaHolder.imageView.setVisibility(View.GONE);
						}
						
						pb.setVisibility(View.GONE);
						btn.setVisibility( View.VISIBLE );
						btn.setEnabled( false );
						btn.setText( context.getString(R.string.label_file_not_found ));
					}
				}
				

				
			}
		}
		return v;
	}
	
	/**
	 * Adds or replaces pb under the message text while holding the map lock, then starts a new
	 * ProgressPollTask thread on every call. Each thread stops once the map is empty.
	 */
	protected final void trackUpload(BroadcastMessage message, ProgressBar pb) {
		synchronized (progressBars) {
			progressBars.put(message.getText(), new ProgressHolder(this, pb, false));

		}
		new Thread(new ProgressPollTask(this)).start();
	}
	
	public final String getChatId(){
		return this.chatId;
	}
	
	/**
	 * Starts FullScreenViewActivity with the path in the "fullpath" extra and a zoom enter
	 * animation. The cast needs context to be an Activity, and any exception, including a failed
	 * cast, is ignored.
	 */
	public final void openImage(String fp)
    {
    	try {
			Intent ik = new Intent(this.context, FullScreenViewActivity.class);
			ik.putExtra("fullpath", fp);
			context.startActivity(ik);
			((Activity)context).overridePendingTransition(R.anim.enter_zoom, R.anim.nothing);
		} catch (Exception e) {
		}
    }
    
    /**
     * Asks an app to view the file, always with the fixed type video/mp4. Any exception, such as
     * no matching app, is ignored.
     */
    public final void openVideo(String path)
    {
    	try {
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
			File file = new File(path);
			intent.setDataAndType(Uri.fromFile(file), "video/mp4");
			context.startActivity(intent);
		} catch (Exception e) {
		}
    }
    
    /**
     * Same as openVideo, but with the fixed type audio/mp3.
     */
    public final void openAudio(String path)
    {
    	try {
			File file = new File(path);
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "audio/mp3");
			context.startActivity(intent);
		} catch (Exception e) {
		}
    }
    
    /**
     * Opens the file through a chooser. A path ending in ".pdf" in any letter case is typed
     * application/pdf; any other path gets MediaSessionCompat.d of the path.
     */
    public final void openDocument(String path)
    {
    	try{
	        Intent target = new Intent(Intent.ACTION_VIEW);
	        
	        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
	        String mimetype = "";
	        if(extension=="pdf"||extension=="PDF"||path.toLowerCase().endsWith(".pdf"))
	          {
	            mimetype="application/pdf" ;	
	          }
	        else
	        	mimetype = MediaSessionCompat.d(path);
	        target.setDataAndType(Uri.fromFile(new File(path)), mimetype);
	        
	        	Intent openFile = Intent.createChooser(target, "Open File");
	        	
	        	context.startActivity(openFile);
	        	
	        } catch (ActivityNotFoundException e) {
	            
	            // No app handles the file; open its folder instead
	            try {
	            	
	            	File file = new File(path);
	            	
	            	String filePath = file.getParent();
	            	
	            	Uri selectedUri = Uri.parse(filePath);
	            	Intent intent = new Intent();
	            	intent.setDataAndType(selectedUri, "*/*");
	            	intent.setAction(Intent.ACTION_VIEW);
	            	context.startActivity(intent);
				} catch (Exception e2) {
				}
	        } catch (Exception e) {
	            
	        }
    }
}
