package d08.nabuangsarok.service;

import d08.nabuangsarok.models.RequestRedeemModel;

import java.util.List;

/*
Interface service untuk request redeem
 */
public interface RequestRedeemService {
    /*
    method untuk menambahkan request redeem ke database
     */
    public void addRequest(RequestRedeemModel request);
    /*
    method untuk menerima request redeem, parameter sebagai id
     */
    public RequestRedeemModel acceptRequest(Long id);
    /*
   method untuk menolak request redeem, parameter sebagai id
    */
    public RequestRedeemModel rejectRequest(Long id);
    /*
    method untuk menyelesaikan request redeem, parameter sebagai id
     */
    public RequestRedeemModel selesaiRedeem(Long id);
    /*
    method untuk mendapatkan request berdasarkan user
     */
    public List<RequestRedeemModel> getRequestRedeemModelByUserRequest(String username);
}
