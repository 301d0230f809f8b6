/*
 * Edits one note, either an existing one passed in or a new one, and saves it automatically.
 * Changes to the title field in the action bar, the body, the flag color or the chosen workshop
 * all go through performSave, which delays the save on a shared Handler and then runs save. save
 * copies the fields into the Note, sends a NoteSave request and reports the note to the
 * NoteCallback as created or updated; every later save counts as an update. The flag color tints
 * the action bar, the status bar and the floating flag menu, whose mini buttons offer the other
 * palette colors. onBack sends any pending edit at once, and recover restores the theme colors and
 * drops the keyboard listener.
 */
package com.ixderex.conferencetrackerattendees.fragments.account;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.ixderex.commons.services.base.Requester;
import com.ixderex.commons.utils.ColorUtils;
import com.ixderex.commons.utils.ProgressUtils;
import com.ixderex.commons.utils.Texting;
import com.ixderex.conferencetrackerattendees.AttendeesApplication;
import com.ixderex.conferencetrackerattendees.R;
import com.ixderex.conferencetrackerattendees.activities.MainActivity;
import com.ixderex.conferencetrackerattendees.services.actions.base.PaginatedRequester;
import com.ixderex.conferencetrackerattendees.services.actions.note.NoteSave;
import com.ixderex.conferencetrackerattendees.services.actions.workshop.WorkshopList;
import com.ixderex.conferencetrackerattendees.services.entities.Note;
import com.ixderex.conferencetrackerattendees.services.entities.Workshop;
import com.ixderex.conferencetrackerattendees.utils.DefaultMenu;
import com.ixderex.conferencetrackerattendees.utils.NiceMessage;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

public class NoteFragment extends MainActivity.FragmentBase {
    public static final int GREEN = 0xFF00796B;
    public static final int RED = 0xFFF44336;
    public static final int PURPLE = 0xFF9C27B0;
    public static final int BLUE = 0xFF2196F3;
    public static final int BROWN = 0xFF795548;
    public static final int CYAN = 0xFF00BCD4;
    /**
     * Palette for the flag menu, which leaves out the current flag, so five buttons appear
     * whenever flag equals one of these six.
     */
    public static final int[] COLORS = new int[]{GREEN, RED, PURPLE, BLUE, BROWN, CYAN};

    private EditText titleView;
    private EditText noteView;
    private Button workshopButton;
    private View footer;
    private FloatingActionMenu flagMenu;

    private Handler handler = new Handler();
    private Workshop session;
    /**
     * Current flag color as an ARGB int, read by save and updateMenuItems.
     */
    private int flag;
    /**
     * True once the note exists for the caller: newInstance sets it for an existing note and the
     * first save sets it for a new one. It decides whether save builds a new Note or reuses the
     * field.
     */
    private boolean update;
    /**
     * Set by every performSave call; onBack saves only when it is set.
     */
    private boolean dirty;
    private Note note;
    private Unregistrar keyboardListenerRegistration;
    /**
     * Hides the footer and flag menu while the soft keyboard is open, and shows them again 200 ms
     * after it closes.
     */
    private KeyboardVisibilityEventListener keyboardListener = isOpen -> {
        if (isOpen) {
            footer.setVisibility(View.GONE);
            flagMenu.hideMenu(false);
            flagMenu.hideMenuButton(false);
        } else {
            new Handler().postDelayed(() -> {
                footer.setVisibility(View.VISIBLE);
                flagMenu.showMenu(false);
                flagMenu.showMenuButton(false);
            }, 200);
        }
    };
    private NoteCallback callback;

    public static NoteFragment newInstance() {
        return newInstance(null);
    }

    public static NoteFragment newInstance(Note note) {
        Bundle args = new Bundle();
        NoteFragment fragment = new NoteFragment();
        fragment.note = note;
        fragment.update = note != null;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        return inflater.inflate(R.layout.note_fragment, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        setHasOptionsMenu(true);
        // The title editor sits in the action bar as a custom view filling its width and height;
        // recover removes it again.
        View titleView = LayoutInflater.from(getContext()).inflate(R.layout.note_fragment_title, null);
        this.titleView = titleView.findViewById(R.id.title);
        // Both editors share textWatcher, so a keystroke in either one schedules an autosave.
        this.titleView.addTextChangedListener(textWatcher);
        getNavigation().getActionBar().setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.MATCH_PARENT);
        getNavigation().getActionBar().setCustomView(titleView, layout);
        noteView = view.findViewById(R.id.note);
        noteView.addTextChangedListener(textWatcher);
        workshopButton = view.findViewById(R.id.workshop);
        workshopButton.setOnClickListener(((v) -> showSessions()));
        footer = view.findViewById(R.id.footer);
        flagMenu = view.findViewById(R.id.flag);
        flagMenu.setClosedOnTouchOutside(true);
        // The watchers are attached first, so filling in an existing note's text here already
        // marks it dirty and schedules a save.
        if (update) {
            this.titleView.setText(note.getTitle());
            noteView.setText(note.getText());
            session = note.getWorkshop();
            // The stored color is six hex digits such as "#00796B"; parseColor gives back
            // 0xFF00796B, which equals GREEN, so that entry is left out of the flag menu.
            setFlag(Color.parseColor(note.getColor()));
        } else {
            setFlag(GREEN);
        }
        // Runs after setFlag so that updateMenuItems knows which color to leave out.
        setupFlagMenu();
        updateSession();
        // Registered last; recover unregisters it.
        keyboardListenerRegistration = KeyboardVisibilityEvent.registerEventListener(requireActivity(),
            keyboardListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.note_menu, menu);
        MenuItem item = menu.findItem(R.id.action_share);
        item.setOnMenuItemClickListener((it) -> {
            share();
            return true;
        });
    }

    public void setNoteCallback(NoteCallback callback) {
        this.callback = callback;
    }

    private void setupFlagMenu() {
        flagMenu.setIconAnimated(false);
        updateMenuItems();
    }

    private void updateMenuItems() {
        flagMenu.removeAllMenuButtons();
        for (int color : COLORS) {
            if (color != flag) {
                FloatingActionButton menuItem = new FloatingActionButton(requireContext());
                menuItem.setColorNormal(color);
                menuItem.setColorPressed(color);
                menuItem.setButtonSize(FloatingActionButton.SIZE_MINI);
                menuItem.setOnClickListener(it -> {
                    // performSave runs before setFlag, but the save fires 3 seconds later and
                    // reads flag then, so the new color is the one stored.
                    performSave();
                    setFlag(color);
                    flagMenu.close(true);
                    // Rebuilt 500 ms later on a separate Handler, which removeCallbacks on the
                    // shared handler does not touch. The new flag then drops out and the old one
                    // becomes a button.
                    new Handler().postDelayed(this::updateMenuItems, 500);
                });
                flagMenu.addMenuButton(menuItem);
            }
        }
    }

    private void updateSession() {
        // A null session means the note belongs to no workshop and is shown with the general note
        // label.
        String sessionTitle = session != null ? session.getName() : getString(R.string.general_note);
        workshopButton.setText(sessionTitle);
    }

    private void showSessions() {
        new PaginatedRequester<>(new WorkshopList(), new WorkshopListCallback()).execute();
    }

    /**
     * Records the color and applies it to the menu button and the action bar. On Lollipop and
     * later it also sets the status bar to ColorUtils.darken with factor 0.85.
     */
    private void setFlag(int color) {
        flag = color;
        flagMenu.setMenuButtonColorNormal(flag);
        flagMenu.setMenuButtonColorPressed(flag);
        getNavigation().getActionBar().setBackgroundDrawable(new ColorDrawable(flag));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().getWindow().setStatusBarColor(ColorUtils.darken(flag, 0.85f));
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            performSave();
        }
    };

    /**
     * Each call cancels the pending save and posts a new one 3000 ms out. Edits at 0 s, 1 s and 2
     * s therefore give one save near 5 s.
     */
    private void performSave() {
        dirty = true;
        handler.removeCallbacks(save);
        handler.postDelayed(save, 3000);
    }

    private Runnable save = new Runnable() {
        @Override
        public void run() {
            // A Note is built only on the first save of a new note; later runs reuse it, so the
            // object passed to onNoteCreated keeps getting the edits.
            if (!update) {
                note = new Note();
            }
            note.setTitle(titleView.getText().toString());
            note.setText(noteView.getText().toString());
            // Masks off the alpha byte and prints six hex digits: GREEN, 0xFF00796B, becomes
            // "#00796B".
            note.setColor(String.format("#%06X", (0xFFFFFF & flag)));
            note.setWorkshop(session);
            // The callback below is invoked once execute() returns, whatever the request's
            // outcome; NoteSaveCallback sets the server id on this same Note.
            new Requester<>(new NoteSave(note), new NoteSaveCallback()).execute();
            if (callback != null) {
                if (update) {
                    callback.onNoteUpdated(note);
                } else {
                    callback.onNoteCreated(note);
                }
            }
            // Later autosaves update this note instead of creating another one.
            update = true;
        }
    };

    private class NoteSaveCallback implements Requester.RequestListener<NoteSave.NoteSaveResponse> {
        @Override
        public void onRequestStart() {

        }

        @Override
        public void onRequestFinish(NoteSave.NoteSaveResponse data) {
            // Writes the id onto the shared Note instance, the same object that was handed to the
            // NoteCallback.
            note.setId(data.id);
        }

        @Override
        public void onRequestFailed(String error) {
            // A save from onBack or a late autosave ends after the editor has closed, so the
            // message goes to the main screen.
            NiceMessage.error(AttendeesApplication.getInstance().getActivity(), error);
        }
    }

    private class WorkshopListCallback implements PaginatedRequester.RequestListener<Workshop> {
        @Override
        public void onRequestStart() {
            ProgressUtils.loading(getContext());
        }

        @Override
        public void onRequestFinish(List<Workshop> data) {
            ProgressUtils.hide();
            // Stands for "no workshop". It is matched below with equals, which for a lambda is
            // reference equality.
            Texting generalNote = () -> getString(R.string.general_note);
            List<Texting> list = new ArrayList<>();
            list.add(generalNote);
            list.addAll(data);
            new DefaultMenu().show(getContext(), list, select -> {
               // Either choice updates the button label and schedules an autosave with the new
               // session.
               if (select.equals(generalNote)) {
                   session = null;
                   updateSession();
                   performSave();
               } else {
                   session = (Workshop) select;
                   updateSession();
                   performSave();
               }
            });
        }

        @Override
        public void onRequestFailed(String error) {
            ProgressUtils.hide();
            NiceMessage.alert(getContext(), error);
        }
    }

    @Override
    public boolean onBack() {
        // Restores the action bar whether or not a save is needed.
        recover();
        if (!dirty) {
            return true;
        }
        // Cancels the delayed save and runs it now, so edits from the last 3 seconds are sent
        // before the editor closes.
        handler.removeCallbacks(save);
        save.run();
        return true;
    }

    @Override
    public void onDetach() {
        // Restores the bars on detach too, so a removal without onBack still clears the custom
        // title and colors.
        recover();
        super.onDetach();
    }

    public interface NoteCallback {
        void onNoteCreated(Note note);

        void onNoteUpdated(Note note);
    }

    /**
     * Undoes onViewCreated and setFlag: removes the custom title view, stops keyboard events and
     * returns both bars to the theme's primary colors.
     */
    private void recover() {
        getNavigation().getActionBar().setDisplayShowCustomEnabled(false);
        getNavigation().getActionBar().setCustomView(null);
        keyboardListenerRegistration.unregister();
        getNavigation().getActionBar()
            .setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(requireContext(), R.color.colorPrimary)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().getWindow()
                .setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark));
        }
    }

    private void share() {
        // Title and body are joined by a blank line and sent as plain text.
        String message = String.format("%s\n\n%s", this.titleView.getText(), this.noteView.getText());
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    @Override
    public String title() {
        return null;
    }
}
