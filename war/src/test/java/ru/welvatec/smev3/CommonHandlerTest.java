/*
 * Checks CommonHandler.createErrorResponse. It builds a response through the given constructor and
 * setter, then fills in the error's code and description, plus the data when a fourth argument is
 * passed.
 */
package ru.welvatec.smev3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import ru.welvatec.abonent.error_v1.ErrorCodeEnum;
import ru.welvatec.abonent.error_v1.SubErrorType;

class CommonHandlerTest {

    /**
     * A minimal response type: the supplier creates it and setError receives the SubErrorType, so
     * the test reads the error straight from the field.
     */
    static class Holder {
        SubErrorType error;

        void setError(SubErrorType error) {
            this.error = error;
        }
    }

    @Test
    void errorWithoutData() {
        Holder response = CommonHandler.createErrorResponse(Holder::new, Holder::setError,
                ErrorCodeEnum.TRY_AGAIN, "not yet");
        assertEquals("TRY_AGAIN", response.error.getErrorCode().name());
        assertEquals("not yet", response.error.getDescription());
        // Without the data argument, the data stays null.
        assertNull(response.error.getData());
    }

    @Test
    void errorWithData() {
        Holder response = CommonHandler.createErrorResponse(Holder::new, Holder::setError,
                ErrorCodeEnum.SMEV_ERROR, "exchange failed", "details");
        assertEquals("SMEV_ERROR", response.error.getErrorCode().name());
        assertEquals("exchange failed", response.error.getDescription());
        assertEquals("details", response.error.getData());
    }
}
