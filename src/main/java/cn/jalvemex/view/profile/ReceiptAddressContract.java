package cn.jalvemex.view.profile;

/**
 * The receipt (delivery) address screen: one address, loaded and then added or updated.
 */
public interface ReceiptAddressContract {

    /**
     * Each save path has its own success and failure callbacks, so the screen can tell an update
     * from a first add.
     */
    interface ReceiptAddressView {
        void showAddress(String consignee, String mobile, String address);

        /** The load is over, with or without an address: the fields may be edited. */
        void onReady();

        String getConsignee();

        String getMobile();

        String getAddress();

        /**
         * One empty-field error per required input: consignee, detail address and phone.
         */
        void showConsigneeEmptyError();

        void showDetailAddressEmptyError();

        void showPhoneEmptyError();

        void showSavingDialog();

        void hideSavingDialog();

        void onUpdateSuccess();

        void onUpdateFailure();

        void onAddSuccess();

        void onAddFailure();
    }
}
