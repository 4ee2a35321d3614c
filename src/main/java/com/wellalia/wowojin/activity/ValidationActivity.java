package com.wellalia.wowojin.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.List;

/**
 * Base for screens whose annotated fields are checked by a saripaar Validator. Subclasses call
 * super.doOnCreate() first and implement onValidationSucceeded.
 */
public abstract class ValidationActivity extends BaseActivity implements Validator.ValidationListener {
    private Validator validator;

    @Override
    protected void doOnCreate() {
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    protected Validator getValidator() {
        return validator;
    }

    /**
     * Shows each message on its EditText, or as a toast for any other view.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }
}
