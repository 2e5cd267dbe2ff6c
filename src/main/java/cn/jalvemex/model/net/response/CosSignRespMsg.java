/*
 * Carries the data part of a signing response: a file path, a bucket name and a sign value, each
 * read and written through plain accessors.
 */
package cn.jalvemex.model.net.response;

import java.io.Serializable;

public class CosSignRespMsg extends BaseRespMsg<CosSignRespMsg.Data> {

     /**
      * This is a Serializable inner class. Its three fields are package-private, so code in this
      * package can also reach them without the accessors.
      */
     public  class Data implements Serializable {


        String file_path;
        String bucket_name;
        String sign;


        public String getFile_path() {
            return file_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public String getBucket_name() {
            return bucket_name;
        }

        public void setBucket_name(String bucket_name) {
            this.bucket_name = bucket_name;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
