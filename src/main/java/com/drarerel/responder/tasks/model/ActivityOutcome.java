package com.drarerel.responder.tasks.model;

import com.drarerel.common.infrastructure.view.dialog.PromptDialog;
import com.drarerel.responder.R;

/**
 * Outcome the user must record when completing an activity; the prompt built from it collects the
 * answer.
 */
public class ActivityOutcome {

    public int id;
    public String outcomeQuestion;//Question shown to the user when the outcome must be set
    public String outcomeInputType;//'Int' for numeric input, anything else for text input
    public String outcomeName;

    /**
     * Helper to get the prompt dialog to use for this activity outcome
     */
    public PromptDialog getPromptDialog(PromptDialog.DialogListener listener){
        PromptDialog promptDialog = new PromptDialog()
                .withTitle(outcomeQuestion)
                .withPositiveButtonTitle(R.string.task_page_complete)
                .withNegativeButtonTitle(R.string.task_page_back)
                .withListener(listener);

        // The check ignores case, so "int" and "INT" also give numeric input; a null input type
        // gives text input.
        if("Int".equalsIgnoreCase(outcomeInputType)){
            promptDialog = promptDialog.withNumberInput(); //Allow user to only enter number
        }else{
            promptDialog = promptDialog.withTextInput();//Allow user to enter string
        }
        return promptDialog;
    }
}
