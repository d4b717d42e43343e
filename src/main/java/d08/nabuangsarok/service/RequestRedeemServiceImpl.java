package d08.nabuangsarok.service;

import d08.nabuangsarok.models.ItemRedeemModel;
import d08.nabuangsarok.models.RequestRedeemModel;
import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.repository.RequestRedeemDb;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/*
Impelemntasi dari RequestRedeemService
 */
@Service
@Transactional
public class RequestRedeemServiceImpl implements RequestRedeemService {
    /*
    @Autowired untuk mengakses variabel, method, class lain yang berguna untuk fitur tertentu
    private RequestRedeemDb untuk komunikasi dengan database untuk request redeem
    private userService untuk mengakses fungsi yang berkaitan dengan user
     */
    @Autowired
    private RequestRedeemDb requestRedeemDb;
    @Autowired
    UserService userService;

    /*
    Method yang digunakan untuk mengatasi proses pengecekkan status transaksi penukaran poin
    Ada lima jenis method yaitu:
    1. acceptRequest
    Fungsi : untuk approved dari prop isApproved request redeem tertentu
    2. rejectRequest
    Fungsi : untuk reject dari prop isApproved request redeem tertentu, serta mengembalikan poin member dan stok item
    3. selesaiRedeem
    Fungsi : untuk menandai prop isDone request redeem tertentu sebagai selesai
    4. addRequest
    Fungsi : untuk permintaan redeem poin yang baru dilakukan member, command untuk menyimpan redeem ke database
    5. getRequestRedeemModelByUserRequest
    Fungsi : untuk mengambil seluruh riwayat redeem poin dari member
     */

    /*
    method untuk melakukan acceptance dari request redeem
    menerima parameter id dari redeem dari staf, mendapatkan dari databasenya, dan mengubahnya
     */
    @Override
    public RequestRedeemModel acceptRequest(Long id) {
        RequestRedeemModel request = requestRedeemDb.getById(id);
        request.setIsApproved(true);
        request.setIsDone(false);
        return request;
    }
    /*
   method untuk melakukan penolakan dari request redeem
   menerima parameter id dari redeem dari staf, mendapatkan dari databasenya, dan mengubahnya
    */
    @Override
    public RequestRedeemModel rejectRequest(Long id) {
        RequestRedeemModel request = requestRedeemDb.getById(id);
        UserModel member = userService.getUserModelByUsername(request.getUserRequest());
        ItemRedeemModel item = request.getItemRedeem();

        long currentStock = item.getStok();
        double poinUpdated = member.getPoinSaldo() + item.getPoinHarga();
        long stokUpdated = currentStock + 1;

        item.setStok(stokUpdated);
        member.setPoinSaldo(poinUpdated);

        request.setIsApproved(false);
        request.setIsDone(true);
        return request;
    }

    /*
   method untuk menyelesaikan redeem yang sudah diterima
   menerima parameter id dari redeem dari staf, mendapatkan dari databasenya, dan mengubahnya
    */
    @Override
    public RequestRedeemModel selesaiRedeem(Long id){
        RequestRedeemModel request = requestRedeemDb.getById(id);
        request.setIsApproved(true);
        request.setIsDone(true);
        return request;
    }
    /*
   method untuk menginisiasi request redeem baru dari member
   menerima parameter model request redeem
    */
    @Override
    public void addRequest(RequestRedeemModel req){
        requestRedeemDb.save(req);
    }

    /*
   method untuk mendapatkan request redeem dari database berdasarkan request user atau member
    */
    @Override
    public List<RequestRedeemModel> getRequestRedeemModelByUserRequest(String username){
        return requestRedeemDb.findAllByUserRequest(username);
    }
}
