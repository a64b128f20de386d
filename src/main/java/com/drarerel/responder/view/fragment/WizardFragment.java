/*
 * Shows one wizard page's picture, title and message. The page can be given before or after the
 * view exists; setInfoFromPageIfPossible fills whichever views are present, so either order ends
 * up showing the page.
 */
package com.drarerel.responder.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarerel.responder.R;
import com.drarerel.responder.model.WizardPage;

public class WizardFragment extends Fragment {

	private ImageView wizardPicture;
	private TextView wizardTitle;
	private TextView wizardMessage;
	private WizardPage page;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// This local page is the inflated layout and hides the field of the same name;
		// setInfoFromPageIfPossible reads the field.
		ViewGroup page = (ViewGroup) inflater.inflate(R.layout.wizardfragment,container, false);

		wizardPicture = (ImageView) page.findViewById(R.id.wizardPicture);
		wizardTitle = (TextView) page.findViewById(R.id.wizardTitle);
		wizardMessage = (TextView) page.findViewById(R.id.wizardMessage);
		
		setInfoFromPageIfPossible();
		
		return page;
	}
	
	private void setInfoFromPageIfPossible()
	{
		if(page != null)
		{
			if(wizardPicture != null)
			{
				// A negative PICTURE leaves the image view as the layout defines it.
				if(page.PICTURE >= 0)
				{
					wizardPicture.setImageResource(page.PICTURE);
				}
			}
			
			if(wizardTitle != null)
			{
				wizardTitle.setText(page.TITLE);
			}
			
			if(wizardMessage != null)
			{
				wizardMessage.setText(page.MESSAGE);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public void setPage(WizardPage page)
	{
		this.page = page;
		setInfoFromPageIfPossible();
	}
}
