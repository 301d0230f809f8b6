/*
 * Builds an image-choice poll in which each choice is an image with a caption, shown in a grid.
 * Tapping add asks for storage read permission if needed and then opens a file picker through the
 * shared MainActivity, which hands results back via the two callback interfaces. A picked image
 * becomes a new choice keyed by a fresh GUID and is uploaded at once. When the upload response
 * returns, that GUID finds the choice, and its server URL ends the uploading state. getResult
 * serialises each choice's URL, caption and new-flag.
 */
package com.ixderex.conferencetrackerattendees.views.polls;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.services.base.SimpleRequestListener;
import com.ixderex.commons.utils.GuidUtils;
import com.ixderex.commons.utils.StringUtils;
import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.actions.survey.SurveySaveImageChoice;
import com.ixderex.conferencetrackerattendees.utils.DefaultSnackbar;
import com.ixderex.conferencetrackerattendees.utils.GlideApp;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageChoicePollCreationView extends PollCreationView
	implements MainActivity.OnRequestPermissionsResult, MainActivity.OnActivityResult {
	private final static int REQUEST_FILE_PICK = 1;
	/**
	 * Backs the adapter, and every add, remove or replacement of the list is followed by
	 * notifyDataSetChanged.
	 */
	private List<ImageChoice> values = new ArrayList<>();
	/**
	 * Taken from the application once, at construction; permission and picker requests go through
	 * this activity.
	 */
	private final MainActivity activity = AttendeesApplication.getInstance().getActivity();

	@BindView(R.id.choices_view)
	RecyclerView choicesView;

	@BindView(R.id.checkbox)
	AppCompatCheckBox multipleChoiceView;

	public ImageChoicePollCreationView(Context context) {
		super(context);

		ButterKnife.bind(this);
		setup();
	}

	private void setup() {
		int columns = getResources().getInteger(R.integer.image_grid_columns);
		choicesView.setLayoutManager(new GridLayoutManager(getContext(), columns));
		choicesView.setAdapter(new ImageChoiceAdapter());
		DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
		// Without change animations, the frequent notifyDataSetChanged calls rebind items in place
		// instead of cross-fading them.
		itemAnimator.setSupportsChangeAnimations(false);
		choicesView.setItemAnimator(itemAnimator);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.image_choice_poll_creation_view;
	}

	@Override
	public void setChoices(String choices) {
		super.setChoices(choices);
		this.values = new ArrayList<>(recreateValues());
		choicesView.getAdapter().notifyDataSetChanged();
	}

	/**
	 * Each array element must be an object with Url and Text. An empty string or any parse error
	 * gives an empty list rather than a partial one.
	 */
	private List<ImageChoice> recreateValues() {
		if (TextUtils.isEmpty(choices)) {
			return new ArrayList<>();
		}
		try {
			JSONArray jsonValues = new JSONArray(choices);
			List<ImageChoice> list = new ArrayList<>(jsonValues.length());
			for (int i = 0; i < jsonValues.length(); i++) {
				list.add(new ImageChoice(jsonValues.getJSONObject(i)));
			}
			return list;
		} catch (JSONException e) {
			return new ArrayList<>();
		}
	}

	@OnClick(R.id.add)
	void onAddPressed() {
		openFilePicker();
	}

	private void createChoice(Uri uri) {
		// The new GUID is both the upload's request id and the marker that the choice is still
		// uploading.
		ImageChoice choice = new ImageChoice(uri, GuidUtils.newUUID());
		values.add(choice);
		// The list is refreshed before the upload starts, so the new item appears with its
		// progress indicator.
		choicesView.getAdapter().notifyDataSetChanged();
		uploadChoice(choice);
	}

	private void uploadChoice(ImageChoice choice) {
		// The callback matches the response back to its choice by that request id, since several
		// uploads can be in flight.
		new Requester<>(
			new SurveySaveImageChoice(choice.localUri, choice.request),
			new PollSaveImageChoiceCallback()
		).execute();
	}

	@Override
	public boolean allowMultipleSelection() {
		return multipleChoiceView.isChecked();
	}

	@Override
	public void setAllowMultipleSelection(boolean allow) {
		multipleChoiceView.setChecked(allow);
	}

	@Override
	public boolean isReady() {
		// Any choice still holding a request id blocks readiness, and an empty list counts as
		// ready.
		for(ImageChoice c : values) {
			if (c.isUploading()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean validate() {
		for(ImageChoice c : values) {
			if (TextUtils.isEmpty(c.text)) {
				DefaultSnackbar.alert(this, R.string.image_choice_creation_validation);
				return false;
			}
		}
		return true;
	}

	@Override
	public String getResult() {
		JSONArray result = new JSONArray();
		try {
			for (ImageChoice choice : values) {
				JSONObject item = new JSONObject();
				item.put("Url", choice.url);
				item.put("Text", choice.text);
				// The flag is written as the string "true" or "false", not as a JSON boolean;
				// choices loaded from JSON always have it false.
				item.put("New", Boolean.toString(choice.isNew));
				result.put(item);
			}
		} catch (JSONException e) {
		}
		return result.toString();
	}

	@SuppressWarnings("ConstantConditions")
	private void openFilePicker() {
		// Without read permission, this view registers itself as the permission waiter and asks.
		// The grant path calls back into openFilePicker, which then takes the picker branch.
		if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
			!= PackageManager.PERMISSION_GRANTED) {
			activity.setWaiterForPermissionsResult(this);
			ActivityCompat.requestPermissions(activity,
				new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
				0);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// The waiter is registered before the picker starts, so it is in place when the result
			// arrives.
			activity.setWaiterForActivityResult(this);
			try {
				activity.startActivityForResult(intent, REQUEST_FILE_PICK);
			} catch (ActivityNotFoundException ex) {
				NiceMessage.alert(activity, R.string.no_file_picker_app);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		activity.setWaiterForPermissionsResult(null);

		// The waiter is cleared whatever the outcome, and only the first grant result is checked.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			openFilePicker();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		activity.setWaiterForActivityResult(null);

		// A cancelled pick leaves the list unchanged.
		if (resultCode == Activity.RESULT_OK) {
			createChoice(data.getData());
		}

	}

	/**
	 * The adapter reads the enclosing view's values list directly, so positions index into that
	 * list.
	 */
	class ImageChoiceAdapter extends RecyclerView.Adapter<ImageChoiceAdapter.ViewHolder> {
		class ViewHolder extends RecyclerView.ViewHolder {
			@BindView(R.id.image)
			ImageView imageView;

			@BindView(R.id.text)
			EditText textView;

			@BindView(R.id.remove)
			ImageButton removeView;

			ViewHolder(View view) {
				super(view);

				ButterKnife.bind(this, view);
				// The watcher finds its choice by the position stored in the text view's tag,
				// because the holder is reused across positions.
				textView.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						int position = (int)textView.getTag();
						ImageChoice imageChoice = values.get(position);
						imageChoice.text = s.toString();
					}
				});
			}
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.vh_image_choice_creation_item, parent, false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, final int position) {
			final ImageChoice choice = values.get(position);
			// Freshly picked images show from their local URI. Loaded choices have no local URI,
			// so their URL is fetched with Glide.
			if (choice.localUri != null) {
				holder.imageView.setImageURI(choice.localUri);
			} else {
				GlideApp
					.with(getContext())
					.load(choice.url)
					.into(holder.imageView);
			}
			if (choice.isUploading()) {
				CircularProgressDrawable progress = new CircularProgressDrawable(getContext());
				progress.setStrokeWidth(5f);
				progress.setCenterRadius(30f);
				progress.start();
				holder.itemView.setBackground(progress);
				holder.imageView.setAlpha(0.5f);
			} else {
				holder.imageView.setAlpha(1f);
				holder.itemView.setBackground(null);
			}
			// The tag must be set before setText, because setText fires afterTextChanged, which
			// reads the tag to decide which choice gets the text.
			holder.textView.setTag(position);
			holder.textView.setText(choice.text);
			holder.removeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by object rather than by the bound position, which may be stale by
					// the time the button is pressed.
					values.remove(choice);
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return values.size();
		}


	}

	/**
	 * Each choice is either loaded (url set, isNew false) or picked locally (localUri and request
	 * set, isNew true, empty caption).
	 */
	private final class ImageChoice {
		private String url;
		private String text;
		private boolean isNew;
		private Uri localUri;
		private String request;

		ImageChoice(JSONObject jsonObject) {
			url = StringUtils.url(jsonObject.optString("Url"));
			text = jsonObject.optString("Text");
			isNew = false;
		}

		ImageChoice(Uri uri, String request) {
			this.localUri = uri;
			this.request = request;
			this.text = "";
			isNew = true;
		}

		private boolean isUploading() {
			return request != null;
		}

		/**
		 * An empty URL leaves the request id in place, so the choice keeps counting as uploading.
		 */
		void setUrl(String url) {
			this.url = url;
			if (!TextUtils.isEmpty(url)) {
				this.request = null;
			}
		}
	}

	private class PollSaveImageChoiceCallback extends SimpleRequestListener<SurveySaveImageChoice.SurveySaveImageChoiceResponse> {

		@Override
		public void onRequestFinish(SurveySaveImageChoice.SurveySaveImageChoiceResponse result) {
			// This is null when the choice was removed while its upload ran, and the response is
			// then ignored.
			ImageChoice choice = getChoiceByRequest(((SurveySaveImageChoice) result.getRequest()).request);
			if (choice == null) {
				return;
			}
			choice.setUrl(result.url);
			choicesView.getAdapter().notifyDataSetChanged();
		}

		@Override
		public void onRequestFailed(String errorMessage) {
			// A failed upload only shows an alert; the choice keeps its request id and stays
			// uploading.
			DefaultSnackbar.alert(ImageChoicePollCreationView.this, R.string.image_choice_update_failed);
		}

		private ImageChoice getChoiceByRequest(String request) {
			for (ImageChoice ic : values) {
				// isUploading is checked first because completed choices have a null request.
				if (ic.isUploading() && ic.request.equals(request)) {
					return ic;
				}
			}
			return null;
		}

	}
}
