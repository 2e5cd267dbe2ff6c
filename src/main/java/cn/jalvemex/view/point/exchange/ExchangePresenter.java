/*
 * Drives the points-exchange order screen. loadData fetches the user's points and address list in
 * parallel, fills the view, and records userPoints and addressLid. loadAddress refreshes only the
 * address. increaseCount and decreaseCount change a quantity that starts at 1 and never drops
 * below it, then reprice it against userPoints. exchange checks the address and points locally
 * before sending the order, so it depends on an earlier load having set both fields. Network work
 * runs on the io scheduler and the subscribers observe on the Android main thread.
 */
package cn.jalvemex.view.point.exchange;

import rx.Observable;
import rx.functions.Func2;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

import android.text.TextUtils;

import cn.jalvemex.model.bean.CreditsCommodityDetail;
import cn.jalvemex.model.bean.ExpressAddress;
import cn.jalvemex.model.net.XlhService;
import cn.jalvemex.model.net.response.BaseRespMsg;
import cn.jalvemex.model.net.response.ExpressAddressListRespMsg;
import cn.jalvemex.model.net.response.UserPointRespMsg;
import cn.jalvemex.account.UserInfoManager;

import rx.schedulers.Schedulers;

public class ExchangePresenter {
    XlhService xlhService;
    CreditsCommodityDetail commodity;
    ExchangeOrderContract.OrderView view;
    /**
     * Quantity being ordered. It starts at 1 and decreaseCount never takes it below 1.
     */
    Integer exchangeCount = 1;
    /**
     * Card credits from the last successful points response. It is null until then, and while null
     * exchange is refused and totals are flagged as unaffordable.
     */
    Integer userPoints;
    /**
     * Lid of the first address in the last accepted address list. While it is null or empty,
     * exchange asks for an address instead of ordering.
     */
    String addressLid = null;

    public ExchangePresenter(ExchangeOrderContract.OrderView view, XlhService xlhService, CreditsCommodityDetail commodity) {
        this.view = view;
        this.xlhService = xlhService;
        this.commodity = commodity;
    }

    public void loadData() {
        // The loading indicator is shown before the zipped request and hidden in onError or at the
        // end of handleLoaded.
        view.showLoading();
        // Points and address list are requested together and handled as one result
        Observable.zip(xlhService.getUserPoint(getUserToken(), getUserLid()),
                xlhService.getCreditsExpressAddressList(getUserToken(), getUserLid()),
                new Func2<UserPointRespMsg, ExpressAddressListRespMsg, ExchangeOrderData>() {
                    @Override
                    public ExchangeOrderData call(UserPointRespMsg userPoint, ExpressAddressListRespMsg addressList) {
                        // Pairs one response from each request. A zipped stream emits nothing if
                        // either source fails.
                        return new ExchangeOrderData(userPoint, addressList);
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ExchangeOrderData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure of either request only hides the spinner. userPoints and
                        // addressLid keep whatever values they had before.
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(ExchangeOrderData result) {
                        handleLoaded(result);
                    }

                    private void handleLoaded(ExchangeOrderData result) {
                        // Uses the first carousel image, so the commodity needs at least one image
                        // or get(0) throws before anything else is shown.
                        view.showCommodity(commodity.getCarousel_figure_images().get(0).getImage_url(), commodity.getName(), exchangeCount, commodity.getPrice());
                        UserPointRespMsg pointRespMsg = result.getUserPoint();
                        if(pointRespMsg.getStatusCode() == 200) {
                            // The affordability flag compares a single unit price with the
                            // balance. For example, price 300 with 500 credits gives true.
                            view.showPoints(pointRespMsg.getData().getCard_credits(), commodity.getPrice() <= pointRespMsg.getData().getCard_credits());
                            // Updated only on status 200. Any other code leaves the previous
                            // balance, or null, in place.
                            userPoints = pointRespMsg.getData().getCard_credits();
                        }

                        ExpressAddressListRespMsg addressListMsg = result.getAddressList();
                        // Status 200 with a non-empty list selects its first entry. Status 200
                        // with a null or empty list, and status 1004, both clear the selection and
                        // show the no-address state. Any other code leaves the address untouched.
                        if(addressListMsg.getStatusCode() == 200) {
                            if(addressListMsg.getData().getAddress_list() != null && addressListMsg.getData().getAddress_list().size() > 0) {
                                ExpressAddress address = addressListMsg.getData().getAddress_list().get(0);
                                // A null first entry leaves addressLid unchanged and updates no
                                // address view.
                                if(address != null) {
                                    addressLid = address.getAddress_lid();
                                    view.showAddress(address);
                                }
                            } else {
                                addressLid = null;
                                view.showNoAddress();
                            }
                        } else if(addressListMsg.getStatusCode() == 1004) {
                            addressLid = null;
                            view.showNoAddress();
                        }

                        // Hidden only after both the points part and the address part have been
                        // applied.
                        view.hideLoading();
                    }
                });
    }

    public void loadAddress() {
        // Re-fetches only the address list, without the loading indicator. Responses follow the
        // same selection rules as loadData.
        xlhService.getCreditsExpressAddressList(getUserToken(), getUserLid())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ExpressAddressListRespMsg>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike loadData, a failure here clears the selection, so a later
                        // exchange() asks for an address.
                        addressLid = null;
                        view.showNoAddress();
                    }

                    @Override
                    public void onNext(ExpressAddressListRespMsg expressAddressListRespMsg) {
                        handleAddress(expressAddressListRespMsg);
                    }

                    private void handleAddress(ExpressAddressListRespMsg msg) {
                        if(msg.getStatusCode() == 200) {
                            if(msg.getData().getAddress_list() != null && msg.getData().getAddress_list().size() > 0) {
                                ExpressAddress address = msg.getData().getAddress_list().get(0);
                                if(address != null) {
                                    addressLid = address.getAddress_lid();
                                    view.showAddress(address);
                                }
                            } else {
                                addressLid = null;
                                view.showNoAddress();
                            }
                        } else if(msg.getStatusCode() == 1004) {
                            addressLid = null;
                            view.showNoAddress();
                        }
                    }
                });
    }

    public void exchange() {
        // Checks the address before the points, and calls the server only when both checks pass.
        if(TextUtils.isEmpty(addressLid)) {
            view.showAddressRequired();
        } else {
            // Total cost, sent with the order. For example, 3 units at price 200 gives 600, and
            // the order goes out only if userPoints is at least 600.
            Integer cost = exchangeCount * commodity.getPrice();
            if(userPoints == null || userPoints < cost) {
                view.showPointsNotEnough();
            } else {
                xlhService.exchangeCreditsCommodity(getUserToken(), getUserLid(), commodity.getCommodity_lid(), addressLid, exchangeCount, cost)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BaseRespMsg>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                view.showExchangeFailure();
                            }

                            @Override
                            public void onNext(BaseRespMsg baseRespMsg) {
                                handleResult(baseRespMsg);
                            }

                            private void handleResult(BaseRespMsg msg) {
                                if(msg.getStatusCode() == 200) {
                                    view.showExchangeSuccess();
                                } else {
                                    view.showExchangeFailure();
                                }
                            }
                        });
            }
        }
    }

    public void increaseCount() {
        exchangeCount += 1;
        view.showExchangeCount(exchangeCount);
        // The flag uses the total, not the unit price. For example, count 2 at price 300 against
        // 500 credits gives 600 and false. There is no upper bound on the count.
        view.showTotalPrice(exchangeCount * commodity.getPrice(), (userPoints != null && exchangeCount * commodity.getPrice() <= userPoints));
    }

    public void decreaseCount() {
        // Clamped at 1: a count of 1 stays 1, and 4 becomes 3. The view is refreshed even when the
        // count is unchanged.
        exchangeCount = (exchangeCount <= 1)? exchangeCount : exchangeCount - 1;
        view.showExchangeCount(exchangeCount);
        view.showTotalPrice(exchangeCount * commodity.getPrice(), (userPoints != null && exchangeCount * commodity.getPrice() <= userPoints));
    }

    public boolean canExchange() {
        // Same conditions as exchange() but with no side effects. It stays false until both the
        // address and the points loads have succeeded.
        return !TextUtils.isEmpty(addressLid)
                && userPoints != null
                && exchangeCount * commodity.getPrice() <= userPoints;
    }

    private String getUserToken() {
        // Read from the singleton on every call, so each request carries the current user's token.
        return UserInfoManager.getInstance().getUserToken();
    }

    private String getUserLid() {
        return UserInfoManager.getInstance().getUserLid2();
    }
}
