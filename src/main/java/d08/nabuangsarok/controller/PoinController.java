/*
 * Shows a user's poin history: the current poin saldo plus one row for each completed redeem
 * request and one row for each setoran. Rows from both sources are merged and sorted by date,
 * oldest first. A local Comparable class holds each row so that Collections.sort can order them by
 * timestamp.
 */
package d08.nabuangsarok.controller;

import d08.nabuangsarok.models.RequestRedeemModel;
import d08.nabuangsarok.models.SetoranModel;
import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.service.RequestRedeemService;
import d08.nabuangsarok.service.SetoranService;
import d08.nabuangsarok.service.UserService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;

@Controller
public class PoinController {
    @Autowired @Qualifier("userServiceImpl") private UserService userService;
    @Autowired private RequestRedeemService requestRedeemService;
    @Autowired private SetoranService setoranService;
    
    @GetMapping("/history-poin")
    public String listTransaksiPoin(Authentication auth, Model model) {
        String username = auth.getName();
        UserModel user = userService.getUserModelByUsername(username);
        // Reads poinSaldo from a second lookup of the same username.
        double currPoin = userService.getUserModelByUsername(username).getPoinSaldo();

        // Row holder whose natural order is by date. Equal dates compare as 0, and because
        // Collections.sort is stable those rows keep their insertion order. A null date would
        // throw inside compareTo.
        class Transaction implements Comparable<Transaction> {
            public long id;
            public LocalDateTime date;
            public String desc;
            public double poin;
    
            public Transaction(long id, LocalDateTime date, String desc, double poin) {
                this.id = id;
                this.date = date;
                this.desc = desc;
                this.poin = poin;
            }

            @Override
            public int compareTo(Transaction transaction) {
                if (date.compareTo(transaction.date) < 0) {
                    return -1;
                } else if (date.compareTo(transaction.date) > 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }

        List<Transaction> listTransaksi = new ArrayList<Transaction>();
        List<RequestRedeemModel> listRedeem = requestRedeemService.getRequestRedeemModelByUserRequest(username);
        // Only requests that are both approved and done become rows, and the non-short-circuit &
        // evaluates both getters. The item price is stored here as a positive number, unlike the
        // negated rows on the member dashboard.
        for (RequestRedeemModel item : listRedeem) {
            if (item.getIsApproved() & item.getIsDone()) {
                Transaction requestTransaction = new Transaction(item.getIdRequest(), item.getTanggalRequest(), "Redeem Poin " + item.getItemRedeem().getNamaItem(), item.getItemRedeem().getPoinHarga());
                listTransaksi.add(requestTransaction);
            }
        }
        // Each setoran adds a row with its totalPoin. Redeem rows are added first, but the later
        // sort interleaves both sources by date, so a redeem dated before a setoran ends up ahead
        // of it.
        List<SetoranModel> listSetoran = setoranService.getSetoranModelByUserPenyetor(user);
        for (SetoranModel setoran : listSetoran) {
            Transaction setoranTransaction = new Transaction(setoran.getIdSetoran(), setoran.getTanggalSetor(), "Poin Setoran", setoran.getTotalPoin());
            listTransaksi.add(setoranTransaction);
        }

        Collections.sort(listTransaksi);

        model.addAttribute("user", user);
        model.addAttribute("currPoin", currPoin);
        model.addAttribute("listTransaksi", listTransaksi);

        return "history-poin";
    }
}
