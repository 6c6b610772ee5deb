/*
 * Shows a result screen that closes itself after about three seconds, counted on a background
 * thread, or closes at once when exit is triggered from the layout.
 */
package com.example.quickticket;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class ShowResultActivity extends Activity {
	private long m_dwSplashTime = 3000;
	private boolean m_bPaused = false;
	private boolean m_bSplashActive = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_result);
		
		// The splash time is counted on its own thread, so the screen is drawn meanwhile.
		new Thread() {
			public void run() {
				long ms=0;
				// The loop ends early if m_bSplashActive turns false, and finish runs either way.
				while(m_bSplashActive&&ms<m_dwSplashTime)
				{
					try {
						Thread.sleep(100);				
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				
				// Ticks made while paused are not counted, so 3000 ms needs 30 unpaused 100 ms
				// ticks.
				if(!m_bPaused)
				ms=ms+100;
				}
				finish();
			}
		}.start();

	}

	public void exit(View v) {
		ShowResultActivity.this.finish();
	}

}
