/*
 * Binds a list of `User` items into rows and reuses inflated views through a `UserHolder` stored
 * in each row's tag. On every bind it fills in the question and answer text, hides the answer, and
 * replaces four click handlers. These handlers open the compose screen, share the text as plain
 * text, toggle the answer, or save the item to the favorites database with a toast.
 */
package com.valvalix.interviewquestions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class UserAdapter extends ArrayAdapter<User> {
	ArrayList<User> data = new ArrayList<User>();
	Context context;
	int layoutResourceId;
	/**
	 * Holds the position of the last row bound, which with recycling need not be the row a user
	 * taps.
	 */
	public int pos;

	public UserAdapter(Context context, int layoutResourceId,
			ArrayList<User> data) {

		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		// This is the same list given to `super`, so `data.get(position)` matches the adapter's
		// own items.
		this.data = data;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		pos = position;
		UserHolder holder;
		if (row == null) {
			// Casts `context` to `Activity`, so the adapter must be built with an activity
			// context.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new UserHolder();
			holder.textName = (TextView) row.findViewById(R.id.fav_tv_question);
			holder.btnShare = (Button) row.findViewById(R.id.btn_share);
			holder.btnAsk = (Button) row.findViewById(R.id.ask_a_question);
			holder.answer = (TextView) row.findViewById(R.id.fav_tv_answer);
			holder.btnDiscuss = (Button) row.findViewById(R.id.btnanswer);
			holder.btnFavorite = (Button) row.findViewById(R.id.add_to_favroites);

			row.setTag(holder);
		} else {
			holder = (UserHolder) row.getTag();
		}
		User user = data.get(position);
		// Copied into final locals so that the listeners, which are replaced on each bind, act on
		// the item now shown in the row.
		final String row_id = user.getId();
		final String question = user.getQuestion();
		final String answer = user.getAnswer();
		holder.textName.setText(question);
		holder.answer.setText(answer);
		// Hidden on every bind so a recycled row does not carry over the expanded answer of the
		// row it showed before.
		holder.answer.setVisibility(View.GONE);
		
		
		holder.btnAsk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Handler for ask click
				Intent sendIntent = new Intent(context, Compose.class);
				context.startActivity(sendIntent);
			}
		});

		holder.btnShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Handler for share click
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, question
						+ "\nAnswer is :: \n" + answer
						+ "\nFor more download this app "
						+ "\n" + "https://play.google.com/store/apps/details?id=com.example.quizapp");
				sendIntent.setType("text/plain");
				context.startActivity(sendIntent);
			}
		});
		// A final copy is needed for the anonymous listener to reach this row's views.
		final UserHolder rowHolder = holder;
		holder.btnDiscuss.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (rowHolder.answer.getVisibility() == View.VISIBLE) {

					rowHolder.answer.setVisibility(View.GONE);
				} else {

					rowHolder.answer.setVisibility(View.VISIBLE);
				}

			}
		});
		holder.btnFavorite.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The database is opened and closed within one click, so no connection is held
				// between taps.
				FavoritesDatabase fvdb = new FavoritesDatabase(context);
				fvdb.open();
				fvdb.createEntry(row_id,question,
						answer);
				
				fvdb.close();
				Toast.makeText(
						context,
						"Added To Favorites.. Successfully!!",
						Toast.LENGTH_LONG).show();
			}
		});

		return row;

	}

	/**
	 * Caches the row's child views so rebinding avoids repeated `findViewById` lookups.
	 */
	static class UserHolder {
		Button btnShare;
		Button btnAsk, btnFavorite;
		Button btnDiscuss;
		TextView textName, answer;

	}
}
