/*
 * A read-only error answer that holds a list of error messages and an alert with a title. No
 * method sets a field, so both stay null until something else fills them.
 */
package com.calvotro.clover_cloud.models;

import java.util.List;

public class CSErrorEntity {
    private List<ErrorsEntity> errors;
    private AlertEntity alert;

    public List<ErrorsEntity> getErrors() {
        return errors;
    }

    public AlertEntity getAlert() {
        return alert;
    }

    public static class ErrorsEntity {
        private String message;

        public String getMessage() {
            return message;
        }
    }

    public static class AlertEntity {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
