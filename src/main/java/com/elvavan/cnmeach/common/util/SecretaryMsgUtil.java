/*
 * Renders chat messages as inflated rows appended to a vertical LinearLayout, which the
 * constructor places inside the given ScrollView. setMessage adds one message unless its id was
 * already rendered, while setMessages_queue rebuilds the whole list. Both go through getView,
 * which inflates a self or other row, shows a time header when enough time has passed, and fills
 * either a text bubble or an image. State is shared across calls: the last shown timestamp, the
 * self flag set by createItemView, every rendered message in totalMsgList and decoded bitmaps
 * keyed by message id. Scrolling to the end is posted with a delay so it runs after layout has
 * measured the new rows.
 */
package com.elvavan.cnmeach.common.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.caltenor.view.image.RoundedDrawable;
import com.elvavan.cnmeach.App;
import com.elvavan.cnmeach.R;
import com.elvavan.cnmeach.common.base.BaseActivity;
import com.elvavan.cnmeach.common.view.cacheimage.NetworkedCacheableImageView;
import com.elvavan.cnmeach.module.album.ViewLargerPic;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import net.dalrira.Message;

// 将消息逐条渲染到滚动容器中
public class SecretaryMsgUtil {

    private LayoutInflater inflater;
    /**
     * Date of the last row that showed a time header; later rows are compared against it, not
     * against the previous row.
     */
    private Date lastMessageDate;
    /**
     * Five minutes in milliseconds, i.e. 300000.
     */
    private long timeGapThreshold = 5 * 60 * 1000;
    private BaseActivity activity = null;
    private LinearLayout messageContainer;
    private ScrollView scrollView;
    private ArrayList<Message> messageList = new ArrayList<Message>();
    /**
     * Holds every message passed to getView; setMessage checks it to skip ids already shown, and
     * clear does not empty it.
     */
    public ArrayList<Message> totalMsgList = new ArrayList<Message>();
    /**
     * Set by createItemView for the row being built and read later in getView, so createItemView
     * must run first.
     */
    private boolean isSelfMessage = false;
    /**
     * Decoded image bitmaps by message id, so rendering an image message again skips decoding its
     * body; entries are never removed.
     */
    private HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

    public SecretaryMsgUtil(BaseActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
        this.messageContainer = createContainer();
        this.scrollView.addView(messageContainer);
        this.inflater = LayoutInflater.from(activity);
    }

    public void clear() {
        // Removes only the rows; totalMsgList, lastMessageDate and the bitmap cache keep their
        // contents.
        messageContainer.removeAllViews();
    }

    private class ViewHolder {
        public TextView timetemp;
        public NetworkedCacheableImageView chat_avatar;
        public View chat_text_layout;
        public TextView chatText;
        public ImageView chatImage;
    }

    /**
     * Returns null for a null message; otherwise the message is recorded in totalMsgList before
     * its row is built.
     */
    public View getView(final Message message) {

        if (message == null)
            return null;

        totalMsgList.add(message);

        ViewHolder holder = new ViewHolder();

        // Inflation also sets isSelfMessage, which the avatar and image branches below rely on.
        View convertView = createItemView(message);
        holder.chat_avatar = convertView.findViewById(R.id.chat_avatar);
        holder.chat_text_layout = convertView.findViewById(R.id.chat_text_layout);
        holder.chatText = convertView.findViewById(R.id.chatText);
        holder.timetemp = convertView.findViewById(R.id.timetemp);
        holder.chatImage = convertView.findViewById(R.id.chatImage);

        long timeDiff;
        Date myDate = message.getDate();

        if (lastMessageDate != null) {
            timeDiff = lastMessageDate.getTime();
        } else {
            timeDiff = 0;
        }

        // A message without a date counts as time 0, so its difference is negative and it gets no
        // header unless it is the first row.
        long now = myDate != null ? myDate.getTime() : 0;
        // The first row always shows a header and becomes the comparison reference.
        if (lastMessageDate == null) {
            lastMessageDate = myDate;
            holder.timetemp.setVisibility(View.VISIBLE);

            String date = DateUtils.getChatShowtime(lastMessageDate);
            holder.timetemp.setText(date);

        } else if (now - timeDiff > timeGapThreshold) {
            lastMessageDate = myDate;
            String date = DateUtils.getChatShowtime(lastMessageDate);
            holder.timetemp.setText(date);
            holder.timetemp.setVisibility(View.VISIBLE);
        } else {
            holder.timetemp.setVisibility(View.GONE);
        }

        // Own messages load the user's avatar; all others get a fixed placeholder.
        if (isSelfMessage) {
            holder.chat_avatar.loadImage(App.getBareFileId(App.myVcard.getAvatar()), false, 100, SecretaryMsgUtil.class
                    .getSimpleName());
        } else {
            holder.chat_avatar.setImageResource(R.drawable.avatar);
        }
        switch (message.getType()) {
            // Type 3 is rendered as an image bubble.
            case 3:
                holder.chatImage.setVisibility(View.VISIBLE);

                FrameLayout.LayoutParams imageLayoutParams;
                // Own images are pushed right with a left margin of a fifth of the screen width,
                // and others go left with a right margin; a 1080 px wide screen gives 216 px.
                if (message.getFrom() != null && message.getFrom().equals(App.myVcard.getJid())) {
                    imageLayoutParams = (FrameLayout.LayoutParams) holder.chatImage.getLayoutParams();
                    imageLayoutParams.leftMargin = App.screen_width / 5;
                    imageLayoutParams.gravity = Gravity.RIGHT;
                    holder.chat_avatar.setVisibility(View.VISIBLE);
                } else {
                    imageLayoutParams = (FrameLayout.LayoutParams) holder.chatImage.getLayoutParams();
                    imageLayoutParams.rightMargin = App.screen_width / 5;
                    imageLayoutParams.gravity = Gravity.LEFT;
                    holder.chat_avatar.setVisibility(View.VISIBLE);
                }
                holder.chatImage.setLayoutParams(imageLayoutParams);

                convertView.findViewById(R.id.pb_loading).setVisibility(View.VISIBLE);

                RoundedDrawable roundImg = null;
                // The body is decoded only the first time this id is seen, and the bitmap is
                // cached only when the body was non-empty, so empty bodies are tried again on
                // every render.
                if (!bitmapCache.containsKey(message.getMsgId())) {
                    Bitmap bitmap = null;
                    if (message.getBody() != null && message.getBody().length() > 0) {
                        bitmap = BitmapUtil.unCompressImage(message.getBody());
                        roundImg = new RoundedDrawable(bitmap).setCornerRadius(8);
                    }
                    if (roundImg != null) {
                        bitmapCache.put(message.getMsgId(), bitmap);
                    }
                } else {
                    Bitmap bitmap = bitmapCache.get(message.getMsgId());
                    if (bitmap != null) {
                        roundImg = new RoundedDrawable(bitmap).setCornerRadius(8);
                    }
                }
                if (roundImg != null) {
                    // Display size is the intrinsic size times density, halved; e.g. intrinsic
                    // 200x100 at density 3.0 gives 300x150 px.
                    int width = (int) (roundImg.getIntrinsicWidth() * App.density / 2);
                    int height = (int) (roundImg.getIntrinsicHeight() * App.density / 2);
                    // These new params replace the margin params set above, so a decoded image
                    // keeps only its size and gravity.
                    if (isSelfMessage)
                        holder.chatImage.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.RIGHT));
                    else
                        holder.chatImage.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.LEFT));
                    holder.chatImage.setImageDrawable(roundImg);
                    System.gc();
                } else {
                    // Without a decodable body the bubble shows a default picture.
                    holder.chatImage.setImageResource(R.drawable.avatar_default_big);
                }

                // The tag carries the message to the click listener, which reads it back from the
                // clicked view.
                holder.chatImage.setTag(message);
                holder.chatImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Message message = (Message) v.getTag();

                        // A local file path is preferred and is sent along with the file id;
                        // otherwise the viewer opens only when a file id exists, and a tap does
                        // nothing when neither is present.
                        if (!StringUtil.isEmpty(message.getFilePath())) {
                            Intent i = new Intent(activity, ViewLargerPic.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("pic_path", message.getFilePath());
                            i.putExtra("fileid", message.getFIleId());
                            i.putExtra("isIcon", false);
                            activity.startMyActivity(i);
                        } else {
                            if (message.getFIleId() != null && message.getFIleId().length() > 0) {
                                Intent i = new Intent(activity, ViewLargerPic.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("fileid", message.getFIleId());
                                i.putExtra("isIcon", false);
                                activity.startMyActivity(i);
                            }
                        }
                    }
                });

                break;
            // Types 0 and 32 render as text; their body must be non-null because replaceAll is
            // called on it.
            case 0:
            case 32:
                LinearLayout.LayoutParams textLayoutParams;
                // Uses the same left/right placement as images, applied to the text bubble.
                if (message.getFrom() != null && message.getFrom().equals(App.myVcard.getJid())) {
                    textLayoutParams = (LinearLayout.LayoutParams) holder.chat_text_layout.getLayoutParams();
                    textLayoutParams.leftMargin = App.screen_width / 5;
                    textLayoutParams.gravity = Gravity.RIGHT;
                    holder.chat_avatar.setVisibility(View.VISIBLE);
                } else {
                    textLayoutParams = (LinearLayout.LayoutParams) holder.chat_text_layout.getLayoutParams();
                    textLayoutParams.rightMargin = App.screen_width / 5;
                    textLayoutParams.gravity = Gravity.LEFT;
                    holder.chat_avatar.setVisibility(View.VISIBLE);
                }
                holder.chat_text_layout.setLayoutParams(textLayoutParams);

                holder.chat_text_layout.setVisibility(View.VISIBLE);
                holder.chatText.setVisibility(View.VISIBLE);

                // Turns "<br>" markers into line breaks for the TextView.
                String body = message.getBody().replaceAll("<br>", "\n");

                holder.chatText.setText(body);
                break;
            default:
                // Any other type shows no text bubble, only the header and the avatar.
                holder.chat_text_layout.setVisibility(View.GONE);
                holder.chatText.setVisibility(View.GONE);
                break;
        }

        return convertView;
    }

    public void scrollToBottom() {
        // The 150 ms delay lets layout measure new rows before the offset is computed; new
        // Handler() binds to the calling thread's Looper.
        new Handler().postDelayed(scrollRunnable, 150);
    }

    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            // Aims the container's bottom plus 100 px at the view's bottom; e.g. 1500 px of
            // content in a 1000 px view gives 600, and nothing scrolls when the content fits.
            int offset = messageContainer.getMeasuredHeight() - scrollView.getHeight() + 100;
            if (offset > 0) {
                scrollView.smoothScrollTo(0, offset);
            }
        }
    };

    public void setMessage(Message message) {
        boolean isCoantain = false;
        // Linear scan by message id; message.getMsgId() must be non-null.
        if (totalMsgList != null && totalMsgList.size() != 0) {
            for (int i = 0; i < totalMsgList.size(); i++) {
                isCoantain = message.getMsgId().equals(totalMsgList.get(i).getMsgId());
                if (isCoantain) {
                    break;
                }
            }
        }
        if (!isCoantain) {
            message.isMoneyLimit = false;
            // The flag is recomputed from the body for each newly added message.
            if (StringUtils.isMoneyLimit(activity, message.getBody())) {
                message.isMoneyLimit = true;
            }
            View view = getView(message);
            // Rows are inflated without a parent, so their layout params are given here: full
            // width, with height wrapping the content.
            messageContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            new Handler().postDelayed(scrollRunnable, 50);
        }
    }


    public void setMessages_queue(ArrayList<Message> messages, int pageSize) {
        messageContainer.removeAllViews();
        if (messages != null) {
            // Resetting the reference date makes the first message of the rebuilt list show a
            // header again.
            lastMessageDate = null;
            messageList = messages;
            for (int i = 0; i < messageList.size(); i++) {
                Message message = messages.get(i);
                message.isMoneyLimit = false;
                // Only the last message of the list can have isMoneyLimit set; every earlier one
                // is cleared.
                if (i == messages.size() - 1 && StringUtils.isMoneyLimit(activity, message.getBody())) {
                    message.isMoneyLimit = true;
                }
                if (i == pageSize - 1)
                    addMessage(message);
                else
                    addMessage(message);
            }
            // The scroll is posted only when pageSize is -1; no scroll is posted for other values.
            if (pageSize == -1)
                new Handler().postDelayed(scrollRunnable, 50);
        }
    }

    private LinearLayout createContainer() {
        LinearLayout talkContainer = new LinearLayout(activity);
        talkContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        talkContainer.setFocusable(true);
        talkContainer.setOrientation(LinearLayout.VERTICAL);
        return talkContainer;
    }

    /**
     * Appends without the duplicate check or the scroll that setMessage performs.
     */
    private void addMessage(final Message message) {
        View view = getView(message);
        messageContainer.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View createItemView(Message message) {
        View view;
        // A message counts as the user's own when its sender equals the user's jid; a null sender
        // counts as someone else's.
        if (message.getFrom() != null && message.getFrom().equals(App.myVcard.getJid())) {
            view = inflater.inflate(R.layout.message_row_self, null);
            isSelfMessage = true;
        } else {
            view = inflater.inflate(R.layout.message_row_other, null);
            isSelfMessage = false;
        }

        return view;
    }

}
