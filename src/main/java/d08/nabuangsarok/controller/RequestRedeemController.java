package d08.nabuangsarok.controller;

import d08.nabuangsarok.models.ItemRedeemModel;
import d08.nabuangsarok.models.RequestRedeemModel;
import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.repository.ItemRedeemDb;
import d08.nabuangsarok.repository.RequestRedeemDb;
import d08.nabuangsarok.repository.UserDb;
import d08.nabuangsarok.service.ItemRedeemService;
import d08.nabuangsarok.service.RequestRedeemService;
import d08.nabuangsarok.service.UserService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping("/requestRedeem")
public class RequestRedeemController {
    @Autowired
    private RequestRedeemService requestRedeemService;

    @Autowired
    ItemRedeemService itemRedeemService;

    @Autowired
    RequestRedeemDb requestRedeemDb;

    @Autowired
    ItemRedeemDb itemRedeemDb;

    @Autowired
    UserService userService;

    @Autowired
    UserDb userDb;

    @GetMapping("/add")
    public String formAddRequest(Model model, Authentication auth) {
        // mengambil user berdasarkan nama
        UserModel user = userService.getUserByUsername(auth.getName());

        // membuat objek RequestRedeemModel bernama request
        // list dari kelas ItemRedeemModel
        RequestRedeemModel req = new RequestRedeemModel();
        List<ItemRedeemModel> listItem = itemRedeemService.getItemList();
        List<ItemRedeemModel> listItemDenganStok = new ArrayList<>();

        for (ItemRedeemModel item: listItem){
            if (item.getStok() >0){     // jika item memiliki stok yang lebih dari 0
                listItemDenganStok.add(item); // maka item ditambahkan ke dalam listItemDenganStok
            }
        }

        // menambahkan atribut request pada Model
        model.addAttribute("request", req);
        
        // menambahkan atribut listItem pada Model
        model.addAttribute("listItem", listItemDenganStok);  
        
        // menambahkan poin user kedalam model
        model.addAttribute("poinUser", user.getPoinSaldo());
        
        // menampilkan halaman form request
        return "form-request";
    }

    @PostMapping("/add")
    public String submitAddRequest (Model model, RedirectAttributes red, HttpServletRequest request) {
        // Mengambil principal yang berupa objek
        Object principal = SecurityContextHolder.getContext().getAuthentication().getPrincipal();
        String username = "";
        if (principal instanceof UserDetails) {
            // Jika principal adalah objek UserDetails maka username adalah nama usernya
            username = ((UserDetails)principal).getUsername();
        } else {
            // Jika principal adalah objek String maka, nilainya adalah nama usernya
            username = principal.toString();
        }

        RequestRedeemModel req = new RequestRedeemModel(); // Membuat variabel req dengan tipe RequestRedeemModel
        ItemRedeemModel item = itemRedeemService.findByIdItem(Long.parseLong(request.getParameter("item")));  // Mengambil item dengan ID tertentu kemudian dimasukkan dalam variabel item dengan tipe ItemRedeemModel

        // Memasukkan data data berikut kedalam variabel req
        req.setIsApproved(false);
        req.setIsDone(false);
        req.setTanggalRequest(LocalDateTime.now()); // Memasukkan tanggal hari ini
        req.setUserRequest(username);
        req.setAlamatMember(userService.getUserByUsername(username).getAlamat());
        req.setItemRedeem(item);

        // Mengambil user berdasarkan nama user
        UserModel user = userService.getUserByUsername(username);

        // Jika stok item sudah habis maka akan dikembalikan pesan error
        if (item.getStok() < 1) {
            red.addFlashAttribute("tidakcukup", "Maaf, stok item sudah habis");
            return "redirect:/requestRedeem/add";
        }

        // Jika poin user tidak cukup maka akan dikembalikan pesan error
        if (user.getPoinSaldo() < req.getItemRedeem().getPoinHarga()) {
            red.addFlashAttribute("tidakcukup", "Jumlah poin Anda tidak cukup");
            return "redirect:/requestRedeem/add";
        }

        // Mengurangi saldo poin user
        user.setPoinSaldo(user.getPoinSaldo() - req.getItemRedeem().getPoinHarga());

        // Memasukkan variabel req kedalam database
        requestRedeemService.addRequest(req);

        // Memberbahurui data user ke database karena ada perubahan pada poin
        userService.updateUser(user);

        // Mengurangi stok item
        item.setStok(item.getStok()-1);

        // Memberbahurui data item ke database karena ada perubahan pada stok
        itemRedeemService.editItem(item);

        // Menampilkan pesan sukses kepada user
        String pesan = "Permintaan penukaran poin sebanyak " + req.getItemRedeem().getPoinHarga() + " dengan " + req.getItemRedeem().getNamaItem() + " berhasil kami terima";
        red.addFlashAttribute("sukses", pesan);
        return "redirect:/requestRedeem/add";
    }

    @GetMapping("/viewall")
    public String listRequestRedeem(Model model) {
        // Menaruh semua data dari database kedalam variabel listRequest
        List<RequestRedeemModel> listRequest = requestRedeemDb.findAll();  
        // Menaruh semua data dari database kedalam variabel listItemRedeem
        List<ItemRedeemModel> listItemRedeem = itemRedeemDb.findAll();

        List<UserModel> listUser = new ArrayList<>();
        for (RequestRedeemModel rr : listRequest){
            listUser.add(userDb.findUserModelByUsername(rr.getUserRequest()));
        }

        // Memberikan 3 atribut
        model.addAttribute("listRequest", listRequest);
        model.addAttribute("listItemRedeem", listItemRedeem);
        model.addAttribute("listUser", listUser);
        return "viewall-requestRedeem";
    }


    @PostMapping("/accept/{id}")
    public String acceptRequest(@PathVariable Long id, Model model) {
        // Menyetujui permintaan
        requestRedeemService.acceptRequest(id);

        // Daftar permintaan yang belum disetujui
        List<RequestRedeemModel> listRequest = requestRedeemDb.findAllByIsApproved(false);
        model.addAttribute("listRequest", listRequest);
        return "redirect:/requestRedeem/viewall";
    }
     @PostMapping("/reject/{id}")
    public String rejectRequest(@PathVariable Long id, Model model) {
        // Menolak permintaan
        requestRedeemService.rejectRequest(id);

        // Daftar permintaan yang belum disetujui
        List<RequestRedeemModel> listRequest = requestRedeemDb.findAllByIsApproved(false);
        model.addAttribute("listRequest", listRequest);
        return "redirect:/requestRedeem/viewall";
    }

    @PostMapping("/selesai/{id}")
    public String selesaiRedeem(@PathVariable Long id, Model model) {
        // Mengubah status permintaan penukaran poin menjadi selesai
        requestRedeemService.selesaiRedeem(id);

        // Daftar permintaan yang belum disetujui
        List<RequestRedeemModel> listRequest = requestRedeemDb.findAllByIsApproved(false);
        model.addAttribute("listRequest", listRequest);
        return "redirect:/requestRedeem/viewall";
    }

    
}
