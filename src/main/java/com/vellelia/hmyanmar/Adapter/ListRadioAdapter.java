/*
 * Shows radio entries as rows with a title, a thumbnail and a play button, and turns a tap on play
 * into playback on the VideoView held statically by TabRadioActivity. A tap asks the
 * StreamingGenerator for a stream URL and shows a loading crouton. The request uses the TVS
 * channel code or the entry's media fields. onStreamingSuccess passes the URL to prepareVideo,
 * which registers this adapter as the video's prepared, error and completion listener and then
 * sets the path. The static processing flag blocks further taps from the moment of a tap until a
 * callback or pauseRadio clears it. One crouton view is inflated once and reused for both the
 * loading and the playing messages.
 */
package com.vellelia.hmyanmar.Adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.vellelia.hmyanmar.Dataset.ListRadiolEntry;
import com.vellelia.hmyanmar.Dataset.mediaEntry;
import com.vellelia.hmyanmar.MainActivity;
import com.vellelia.hmyanmar.R;
import com.vellelia.hmyanmar.TabRadioActivity;
import com.vellelia.hmyanmar.Util.Util;
import com.alrovio.mobile.android.media.StreamingGenerator;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.ArrayList;
import java.util.List;

public class ListRadioAdapter extends BaseAdapter implements StreamingGenerator.StreamingListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener {

    /**
     * Inflated once in the constructor; textUpdate and layoutCrouton point into it, so each new
     * crouton shows this same view with new text.
     */
    View viewUpdate;

    /**
     * Last crouton made, from a tap or from onPrepared; a new tap hides it before showing the next
     * loading message.
     */
    Crouton crouton;

    /**
     * For Image
     **/
    AQuery aq;

    private LayoutInflater mInflater;

    private List<ListRadiolEntry> items = new ArrayList<ListRadiolEntry>();

    ListRadiolEntry radio = new ListRadiolEntry();

    TextView textUpdate;

    LinearLayout layoutCrouton;

    StreamingGenerator streamingGenerator;

    MediaPlayer mediaPlayer;

    /**
     * Bound to the looper of the thread that constructs the adapter, so prepareVideo's posted
     * runnable runs there whatever thread the streaming callback arrives on.
     */
    private Handler mHandler = new Handler();

    /**
     * Static, so one guard covers every adapter instance. It is set on a play tap and cleared only
     * by onPrepared, onError, onCompletion, onStreamingError or pauseRadio.
     */
    static boolean processing;

    /**
     * Index of the last tapped row, read from the play button's tag.
     */
    private int num = 0;

    /**
     * Shared field that getView overwrites on every call; it only holds the holder of the row
     * currently being bound.
     */
    ViewHolder holder;

    protected Context context;

    /**
     * Stores the list reference as given. The StreamingGenerator reports back to this adapter
     * through StreamingListener. The context must be an Activity, because the click handler and
     * the callbacks cast it to one for croutons.
     */
    public ListRadioAdapter(Context context, ArrayList<ListRadiolEntry> items) {
        mInflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        aq = new AQuery(context);
        streamingGenerator = new StreamingGenerator(context, this, context.getString(R.string.ref_app_name));
        LayoutInflater mInflaterb = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewUpdate = mInflaterb.inflate(R.layout.crouton_custom_view, null);
        layoutCrouton = (LinearLayout) viewUpdate.findViewById(R.id.layout);
        textUpdate = (TextView) viewUpdate.findViewById(R.id.text);
        textUpdate.setTypeface(Util.getZawgyione(context));
        textUpdate.setTextSize(10);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ListRadiolEntry item =  items.get(position);
        // Only a new row inflates its layout and looks up its views; a recycled row reuses the
        // holder from its tag, so holder.position keeps the position the view was first inflated
        // for.
        if (convertView == null) {
            // Inflate the row layout
            vi = mInflater.inflate(R.layout.item_radio_list, parent, false);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) vi.findViewById(R.id.title);
            holder.txtTitle.setTypeface(Util.getZawgyione(context));
            holder.play = (ImageView) vi.findViewById(R.id.play);
            holder.image = (ImageView) vi.findViewById(R.id.image);
            holder.position = position;
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtTitle.setText(item.getTitle());
        // The tag is refreshed on every bind, so a tap on a recycled row reads the position it
        // shows now, not the one it was inflated for.
        holder.play.setTag(position);
        // setBackground exists only from API 16; older devices take the deprecated
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            holder.play.setBackground(context.getResources().getDrawable(R.drawable.icn_submenu03));
        } else {
            holder.play.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icn_submenu03));
        }

        // Memory and file caching on, target width 0 so no downscaling, and RATIO_PRESERVE keeps
        // the image's own aspect ratio.
        aq.id(holder.image).image(item.getThumbnail(), true, true, 0, 0, null, AQuery.FADE_IN_FILE, AQuery.RATIO_PRESERVE);

        // Each bind sets a new listener, which replaces the one from the row's previous position.
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!processing) {
                    if(crouton != null)
                    {
                        crouton.hide();
                    }

                    // Any current playback is stopped before a new stream is requested, so only
                    // one stream plays at a time.
                    if(TabRadioActivity.video.isPlaying())
                    {
                        TabRadioActivity.video.stopPlayback();
                    }

                    processing = true;

                    num = (Integer) v.getTag();

                    // Reads the static list in TabRadioActivity by index, not this adapter's
                    // items; after a load, both refer to the same list.
                    ListRadiolEntry entry = TabRadioActivity.radiolEntries.get(num);

                    // Case-insensitive match: a location of "TVS" with a non-empty channel code
                    // takes the live TVS call. Any other entry, including "tvs" with an empty
                    // code, goes through start with its six media fields.
                    if(entry.getStream_location().equalsIgnoreCase("tvs") && !entry.getChannel_code().equalsIgnoreCase("")) {
                        streamingGenerator.getLiveStreamTVS(entry.getApp_id(), entry.getChannel_code(),"true");
                    }
                    else
                    {
                        mediaEntry mediaEntry = entry.getMediaEntry();
                        String mContentId = mediaEntry.getContent_id();
                        String mProductId = mediaEntry.getProduct_id();
                        String mProjectId = mediaEntry.getProject_id();
                        String mScope = mediaEntry.getScope();
                        String mContentType = mediaEntry.getContent_type();
                        String mLifeStyle = mediaEntry.getLifeStyle();
                        streamingGenerator.start(mContentId, mProductId, mProjectId, mScope, mContentType, mLifeStyle);
                    }

                    textUpdate.setText("Loading.. ".concat(entry.getTitle()));
                    layoutCrouton.setBackgroundColor(Color.parseColor("#99ff6602"));
                    crouton = Crouton.make((Activity)context, viewUpdate, R.id.frame);
                    // The very long duration keeps the loading message up until onPrepared hides
                    // it or a clear call removes it.
                    Configuration configuration = new Configuration.Builder().setDuration(999999999).build();
                    crouton.setConfiguration(configuration);
                    crouton.show();
                    radio = item;
                }
            }
        });

        return vi;
    }

    /**
     * Caches a row's view lookups so recycled rows skip findViewById.
     */
    public class ViewHolder {
        public TextView txtTitle;
        public ImageView play;
        public ImageView image;
        public CheckBox checkbox;
        public  int position;
    }

    /**
     * Called by StreamingGenerator with the resolved stream URL.
     */
    @Override
    public void onStreamingSuccess(String URL) {
        Log.d("URL", URL);
        prepareVideo(URL);
    }

    private void prepareVideo(final String url) {

            // The listeners are set before the path, so the prepare that setVideoPath starts
            // reports to this adapter.
            TabRadioActivity.video.setOnPreparedListener(this);
            TabRadioActivity.video.setOnErrorListener(this);
            TabRadioActivity.video.setOnCompletionListener(this);

            mHandler.post(new Runnable() {
                public void run() {
                    // The URL is sent only while the TV Society button is selected; otherwise the
                    // loading crouton is cleared and nothing plays.
                    if ((TabRadioActivity.video != null) && (MainActivity.btnTVSociety.isSelected())) {
                        Log.e("prepareVideo", "Send Url :" + url);
                        TabRadioActivity.video.setVideoPath(url);
                    } else {
                        Log.d("prepareVideo", "Don't Send Url");
                        Crouton.clearCroutonsForActivity((Activity)context);
                    }
                }
            });
    }

    /**
     * Static, so it can be called without an adapter instance. It clears processing only when a
     * video view exists.
     */
    public static void pauseRadio() {
        if (TabRadioActivity.video != null) {
            try {
                if (TabRadioActivity.video.isPlaying()) {
                    TabRadioActivity.video.stopPlayback();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                processing = false;
            }
        }
    }

    @Override
    public void onStreamingError(String message) {
        // Shows the message, hides the loading crouton and lets the next tap play.
        Log.d("onStreamingError", "onStreamingError");
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        Crouton.clearCroutonsForActivity((Activity)context);
        processing = false;
    }

    /**
     * Stops playback and clears croutons, and shows the try-again alert only while the TV Society
     * button is selected. The finally block always releases the player and unlocks taps. Returning
     * true marks the error as handled, so MediaPlayer does not go on to call the completion
     * listener for it.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        try {
            Log.d("onError", "onError");
            TabRadioActivity.video.stopPlayback();
            Crouton.clearCroutonsForActivity((Activity)context);
            if ((TabRadioActivity.video != null) && (MainActivity.btnTVSociety.isSelected())) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("");
                builder.setMessage(context.getString(R.string.alerttexttryagain));
                builder.setPositiveButton(R.string.button_ok, null);
                builder.show();
            }
        } catch (Exception e) {
            Log.d("onError", e.getMessage());
        } finally {
            if (mp != null) {
                mp.release();
            }
            processing = false;
        }
        return true;
    }

    /**
     * Starts playback only while the TV Society layout is visible, then swaps the loading crouton
     * for a "Playing..." one shown for 2000 ms. Otherwise it hides the crouton and cancels all
     * croutons. Either way, the finally block unlocks taps.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            if ((TabRadioActivity.video != null) && (MainActivity.tvSocietyLayout.getVisibility() == View.VISIBLE)) {
                Log.d("onPrepared", "onPrepared: start");
                if (mp != null) {
                    mp.start();
                }
                crouton.hide();
                textUpdate.setText("Playing...");
                layoutCrouton.setBackgroundColor(Color.parseColor("#99ff6602"));
                crouton = Crouton.make((Activity)context, viewUpdate, R.id.frame);

                Configuration configuration = new Configuration.Builder().setDuration(2000).build();
                crouton.setConfiguration(configuration);
                crouton.show();
            } else {
                Log.d("onPrepared", "onPrepared: TabRadio NotActivated");
                crouton.hide();
                Crouton.cancelAllCroutons();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            processing = false;
        }
    }

    /**
     * Stops the shared video at the end of a stream and unlocks taps, even if stopping throws.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            Log.d("onCompletion", "onCompletion: release");
            if (mp != null) {
                TabRadioActivity.video.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            processing = false;
        }
    }
}
