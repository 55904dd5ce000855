/*
 * Shows the progress of one entry in DownloadState's shared list, chosen by the "order" extra, and
 * lets the user stop it. A handler runs a runnable at once and then every second. It reads
 * downSize from the shared state, updates the texts and the bar, and closes the screen once the
 * download stops, completes or the screen is finishing. Stop only clears continueDownload on the
 * shared state, and the next tick sees that and closes the screen.
 */
package oms.mmc.fortunetelling;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import oms.mmc.fortunetelling_gm1.R;
import oms.mmc.model.DownloadState;
import oms.mmc.ui.base.BaseActivity;

public class StopLoading extends BaseActivity {

	private DownloadState downloadState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  
		// An order at or past the list size closes the screen before any layout is set. For
		// example, order 3 with three entries.
		if (DownloadState.toList().size() <= this.getIntent().getExtras().getInt("order")) {
			finish();
		}else {
			this.setContentView(R.layout.loading);
			downloadState = DownloadState.toList().get(
					this.getIntent().getExtras().getInt("order")); //bundle传递了顺序number(顺序)
			final ProgressBar progressBar = (ProgressBar) this
					.findViewById(R.id.loadProgress);
			progressBar.setMax(downloadState.fileSize);
			TextView textView1 = (TextView) this.findViewById(R.id.loadText1);
			textView1.setText(downloadState.name);
			TextView textView3 = (TextView) this.findViewById(R.id.loadText3);
			// Integer division by 1024: a fileSize of 5000 shows "4KB".
			textView3.setText( downloadState.fileSize / 1024 + "KB");
			final TextView textView2 = (TextView) this.findViewById(R.id.loadText2);
			final TextView textView4 = (TextView) this.findViewById(R.id.loadText4);

			final Handler handler = new Handler();
			Runnable updateRunnable = (new Runnable() {
				public void run() {
					textView4.setText(getResources().getString(R.string.newsize)
							+ downloadState.downSize / 1024 + "KB/");
					// Integer maths: downSize 512000 of fileSize 1024000 shows "50%".
					textView2.setText(downloadState.downSize * 100
							/ downloadState.fileSize + "%");
					progressBar.setProgress((int) downloadState.downSize);
					// Checking isFinishing stops the rescheduling once the screen has been closed
					// some other way, such as cancel or onStop.
					if (!downloadState.continueDownload
							|| downloadState.isDownloadFinish || isFinishing()) {
						finish();
					}else {
						handler.postDelayed(this, 1000);
					}
				}
			});
			handler.post(updateRunnable);

			LinearLayout stopLayout = (LinearLayout)	this.getLayoutInflater().inflate(R.layout.stop_loading, null);
			Button stopbt = (Button) stopLayout.findViewById(R.id.stop);
			stopbt.setText(R.string.stop);
			stopbt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					downloadState.continueDownload = false;
				}
			});
			Button cancelbt = (Button) stopLayout.findViewById(R.id.cancel);
			cancelbt.setText(R.string.cancel);
			cancelbt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Cancel closes only this screen. continueDownload is left as it is.
					finish();}});

			LinearLayout mainLayout = (LinearLayout) this.findViewById(R.id.mainloadLayout);
			mainLayout.addView(stopLayout);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen finishes it, so it never stays in the back stack.
		finish();
	}
}
