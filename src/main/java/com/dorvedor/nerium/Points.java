/*
 * Tracks a daily checklist of activities, each worth a fixed number of points, and shows their
 * running total. The checked items are kept as one int bitfield, bit i for list position i, which
 * is saved to shared preferences on every change and restored in onCreate, where updateSelected
 * replays it onto the list. A tap toggles one bit and re-sums the total, a long press shows the
 * item's description, and the reset button clears every bit. onStop records when the user left,
 * and onResume clears the checklist when the day has changed and the reset box is ticked.
 */
package com.dorvedor.nerium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorvedor.nerium.util.NeriumPoint;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class Points extends Activity {

        EditText etPoints;
        ListView lvPoints;
        CheckBox cbReset;
        Button btnReset;

        /**
         * Bit i is set when list item i is checked; for example, items 0 and 5 checked give 1 + 32
         * = 33. An int has room for 32 positions.
         */
        int selectedIndicesBitField = 0;
        /**
         * Read from preferences in onCreate only to set the checkbox; onResume checks the checkbox
         * itself.
         */
        boolean resetAtMidnight;
        ArrayList<NeriumPoint> points;

        /**
         * Preference file name and keys, loaded from string resources in onCreate. The listeners
         * read these fields when they fire, so they see the loaded values even though they are
         * registered earlier.
         */
        String SHARED_PREFERENCES_NAME;
        String POINTS_KEY;
        String RESET_POINTS_KEY;
        String LAST_TIME_IN_APP_KEY;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
                
                requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_points);
                
                this.btnReset = (Button)findViewById(R.id.btnReset);
                this.etPoints = (EditText)findViewById(R.id.etPoints);
                this.cbReset = (CheckBox)findViewById(R.id.cbReset);
                this.lvPoints = (ListView)findViewById(R.id.lvPoints);
                
                // Saves the reset choice as soon as it changes. It also fires when onCreate's
                // setChecked changes the box's state, which is why the keys must be loaded before
                // that call.
                this.cbReset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                SharedPreferences settings = Points.this.getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
                                SharedPreferences.Editor e = settings.edit();
                                e.putBoolean(Points.this.RESET_POINTS_KEY, isChecked);
                                e.commit();
                        }
                });
                
                this.btnReset.setOnClickListener(new View.OnClickListener() {                        

                    @Override
                    public void onClick(View v) {
                        // Zeroes the bitfield and stores it; updateSelected then finds no bit to
                        // replay, so every check mark is cleared and the label shows 0 points.
                        Points.this.selectedIndicesBitField = 0;
                        SharedPreferences settings = Points.this.getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
                        SharedPreferences.Editor e = settings.edit();
                        e.putInt(Points.this.POINTS_KEY, Points.this.selectedIndicesBitField);
                        e.commit();
                        Points.this.updateSelected();
                    }
                });
                
                // Multiple choice makes the list keep its own checked state per row, which
                // performItemClick in updateSelected toggles.
                lvPoints.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                // Must run before the adapter is built and before updateSelected, because both use
                // this list and its size.
                this.createPoints();
                // ArrayAdapter labels each row with the item's toString. List position i matches
                // points index i and bit i.
                ArrayAdapter<NeriumPoint> adapter = new ArrayAdapter<NeriumPoint>(this, android.R.layout.simple_list_item_multiple_choice, this.points);
                lvPoints.setAdapter(adapter);
                
                lvPoints.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int index,
                            long id) {
                                // XOR flips only this item's bit: with bitfield 33, a tap on index
                                // 5 gives 1, and another tap gives 33 again. The list toggles its
                                // own check mark on the same tap, so the two stay in step.
                                selectedIndicesBitField = selectedIndicesBitField ^ ( 1 << index );
                                SharedPreferences settings = Points.this.getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
                                SharedPreferences.Editor e = settings.edit();
                                // Saved on every tap so the checklist outlives the activity.
                                e.putInt(Points.this.POINTS_KEY, selectedIndicesBitField);
                                e.commit();
                                Points.this.updatePoints();
                        }
                        });
                
                lvPoints.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view,
                            int index, long id) {
                        // The list position equals the points index because the adapter wraps this
                        // same list.
                        NeriumPoint neriumPoint = Points.this.points.get(index);
                        Points.this.showMessage(neriumPoint.name, neriumPoint.description);
                        // The long press is consumed, so letting go does not also tick the item.
                        return true;
                    }
                });
                                
                this.SHARED_PREFERENCES_NAME = getString(R.string.shared_preferences);
                this.POINTS_KEY = getString(R.string.points_key);
                this.RESET_POINTS_KEY = getString(R.string.reset_points_key);
                this.LAST_TIME_IN_APP_KEY = getString(R.string.last_time_in_app_key);
                String firstRunPointsKey = getString(R.string.first_run_points_key);        

                SharedPreferences settings = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
                // Defaults to 0, nothing checked, when no bitfield has been saved yet.
                selectedIndicesBitField = settings.getInt(POINTS_KEY, 0);
                
                // Resetting at the start of a new day is on by default.
                resetAtMidnight = settings.getBoolean(RESET_POINTS_KEY, true);
                // May fire the checkbox listener, which writes this same value back.
                cbReset.setChecked(resetAtMidnight);
                
                // The hint shows only while the first-run flag is missing or true; the flag is set
                // to false right after, so later launches skip it.
                boolean firstRun = settings.getBoolean(firstRunPointsKey, true);
                if (firstRun) {
                    this.showMessage("Tap and Hold!", "Long tap any item to get more information about it!");
                }
                
                SharedPreferences.Editor e = settings.edit();
                e.putBoolean(firstRunPointsKey, false);
                e.commit();
                
                // Replays the restored bitfield onto the list and fills in the points label.
                updateSelected();
	}

	@Override
	protected void onResume() {
		super.onResume();
                SharedPreferences settings = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
                // With no saved time the default is now, so the first resume never triggers a
                // reset.
                DateTime date = new DateTime(settings.getLong(LAST_TIME_IN_APP_KEY, System.currentTimeMillis()));
                DateTime now = DateTime.now();
                
                //Reset points at the start of new day
                if(now.getDayOfYear() != date.getDayOfYear() && cbReset.isChecked()) {
                    // Runs the reset button's listener, which zeroes, saves and refreshes exactly
                    // as a manual reset does.
                    btnReset.performClick();
                }
                
	}        
        
        @Override
	protected void onStop() {
		super.onStop();
                SharedPreferences settings = getSharedPreferences(SHARED_PREFERENCES_NAME, MODE_PRIVATE);
                SharedPreferences.Editor e = settings.edit();
                // This time of leaving is what the next onResume compares against to detect a new
                // day.
                e.putLong(LAST_TIME_IN_APP_KEY, System.currentTimeMillis());
                e.commit();
	}

        /**
         * The Ok button's listener is empty; a dialog button dismisses its dialog by default, so
         * Ok only closes it.
         */
        public void showMessage(String title, String message)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title).setMessage(message)
                .setNeutralButton("Ok",
                        new DialogInterface.OnClickListener() {                     

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                }).show();
        }

        /* Using the current bitfield representing items that should be
         * checked, check/uncheck items and update points accordingly
         */
        private void updateSelected()
        {
            //First uncheck any previously checked buttons
            lvPoints.clearChoices();
            // Asks for a new layout pass so the cleared check marks are redrawn.
            lvPoints.requestLayout();
            
            //Then check those that need to be checked
            ListAdapter adapter = lvPoints.getAdapter();
            // Each set bit is turned off first, because performItemClick calls the item click
            // listener, which XORs the bit back on and saves, while the list ticks the row. For
            // bitfield 5, index 0 goes from 5 to 4 and back to 5, and index 2 goes from 5 to 1 and
            // back to 5. The result is 5, with rows 0 and 2 checked.
            for( int i = 0; i < points.size(); i++){
                if((selectedIndicesBitField & (1L<<i))!=0){
                    selectedIndicesBitField = selectedIndicesBitField ^ (1 << i);
                    this.lvPoints.performItemClick(
                            adapter.getView(i, null, null),
                            i,
                            adapter.getItemId(i));
                }
            }
            // Sums once more after the loop so the label is correct even when no bit was set and
            // no click ran.
            this.updatePoints();
        }

        /* Sum the points of the checked items and update the points label
         */
        private void updatePoints()
        {
            // Example: with bits 0 and 5 set (bitfield 33), the total is 2 + 4 = 6 and the label
            // reads Points: 6.
            int totalPoints = 0;
            for( int i = 0; i < points.size(); i++){
                if((selectedIndicesBitField & (1L<<i))!=0){
                    totalPoints += points.get(i).points;
                }
            }
            this.updatePointsLabel(totalPoints);
        }
        
        private void updatePointsLabel(int totalPoints)
        {
            etPoints.setText("Points: " + totalPoints);
        }

        /**
         * The order of the additions fixes each item's bit position, so inserting, removing or
         * reordering items changes what an already stored bitfield means. The twelve items use
         * bits 0 to 11, and checking all of them sums to 24 points.
         */
        private void createPoints()
        {
            points = new ArrayList<NeriumPoint>();
            points.add(
                new NeriumPoint("Promote Opportunity to New Prospect",2,
                                "Share The Nerium Experience with two people a day to continuously " +
                                "grow your business through new Preferred Customers and Brand " + 
                                "Partners. Use your Nerium Communications Center, Success from Home " +
                                "magazine, Nerium DVDs, Wednesday recruiting calls, and even the " +
                                "NeriumAD product sample as third-party tools."));
            points.add(
                new NeriumPoint("Promote Product to New Prospect", 2, 
                                "The best way to show Nerium\u2019s Real Results is to have people use " +
                                "the product. Implement the ProductProspecting System for best results" +
                                " (see page 17).  You can also promote the product with Beautiful You  " +
                                "magazine and various product-focused marketing  tools that Nerium provides."));
            points.add(
                new NeriumPoint("Follow Up With Prospect/3-Way Call",2,
                                "Fortune is in the immediate follow-up! After using a third-party" + 
                                " tool or the Product Prospecting System, find out what your prospect likes best." +
                                " Use a three-way call, which simply means conferencing in your upline leader to " +
                                "your phone call if you need help getting your prospect to the next step."));
            points.add(
                new NeriumPoint("Attend Live Event",2,
                                "Plugging into live events helps build your belief and knowledgebase " +
                                "in your business. Bring guests and team members to all Nerium events!"));
            points.add(
                new NeriumPoint("Train a New Brand Partner",3,
                                "Make sure all new Brand Partners start their businesses properly. " +
                                "Send them to the New Brand Partner Training online, then meet with " +
                                "them to review their Launch Worksheet."));
            points.add(
                new NeriumPoint("Host Real Results Party or 3UR Free Party",4,
                                "Real Results Parties maximize your time in sharing The Nerium Experience."));
            // The three conference-call entries share one description but are separate rows, so
            // each call attended adds one point, up to three.
            points.add(
                new NeriumPoint("Attend 1 Nerium Conference Call", 1,
                                "Learn the skills you need to build your business from the comfort of your own" + 
                                " home. Attend weekly training calls, including the Team Nerium call, Nerium University, " +
                                "and the Corporate Update call."));
            
            points.add(
                new NeriumPoint("Attend 2 Nerium Conference Calls", 1,
                                "Learn the skills you need to build your business from the comfort of your own" + 
                                " home. Attend weekly training calls, including the Team Nerium call, Nerium University, " +
                                "and the Corporate Update call."));
            
            points.add(
                new NeriumPoint("Attend 3 Nerium Conference Calls", 1,
                                "Learn the skills you need to build your business from the comfort of your own" + 
                                " home. Attend weekly training calls, including the Team Nerium call, Nerium University, " +
                                "and the Corporate Update call."));
            points.add(
                new NeriumPoint("Read Corporate Email",1,
                                "Connect with corporate to hear the latest Nerium news. You never know when we" +
                                " will launch a new program or announce a special event that you can leverage to " +
                                "build your business."));
            points.add(
                new NeriumPoint("Study Personal Development",1,
                                "Spend at least 15 minutes improving yourself and your philosophies by getting a " + 
                                "daily dose of personal development. Read 10 pages a day or watch a clip from the " +
                                "Real Life Library."));
            // Last item: index 11, stored as bit 11 (2048).
            points.add(
                new NeriumPoint("Host/Attend Training Party",4,
                                "Get together with others in your local market to learn during Nerium University. " +
                                "Learning is more fun together!"));
        }
}
