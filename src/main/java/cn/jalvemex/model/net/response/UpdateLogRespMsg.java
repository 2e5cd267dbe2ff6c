package cn.jalvemex.model.net.response;

/**
 * Result of a log archive upload: the stored file's path.
 */
public class UpdateLogRespMsg extends BaseRespMsg<UpdateLogRespMsg.Data> {

    public class Data {

        /**
         * Same shape as UpdateImageRespMsg.Data, but its own type for log uploads.
         */
        private String path;

        public String getPath() {
            return path;
        }
    }
}
