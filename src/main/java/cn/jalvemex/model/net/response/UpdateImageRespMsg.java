package cn.jalvemex.model.net.response;

/**
 * Result of a multipart upload (image or audio): the stored file's path.
 */
public class UpdateImageRespMsg extends BaseRespMsg<UpdateImageRespMsg.Data> {

    public class Data {

        /**
         * Path of the file as stored after the upload.
         */
        private String path;

        public String getPath() {
            return path;
        }
    }
}
