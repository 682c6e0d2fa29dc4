package COM.Telrono.utils;

/**
 * Callback interface notified when a stream changes.
 */
public interface StreamObserver {

        /**
         * Method for callback.
         */
        public void streamChanged();
}
