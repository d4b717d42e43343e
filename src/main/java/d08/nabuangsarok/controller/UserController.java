package d08.nabuangsarok.controller;

import d08.nabuangsarok.models.RoleModel;
import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.repository.SampahPerSetorDb;
import d08.nabuangsarok.service.RoleService;
import d08.nabuangsarok.service.SetoranService;
import d08.nabuangsarok.service.UserService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping("/user")
public class UserController {
    String angka = ".*[0-9].*";
    @Qualifier("userServiceImpl")
    @Autowired
    private UserService userService;

    @Autowired
    private RoleService roleService;

    @Autowired
    private SampahPerSetorDb sampahPerSetorDb;

    @Autowired
    private SetoranService setoranService;

    @GetMapping(value = "/add")
    private String addUserFormPage(Model model) {
        UserModel user = new UserModel();
        // List peranan user yang tersedia
        List<RoleModel> listRole = roleService.getListRole();

        model.addAttribute("user", user);
        model.addAttribute("listRole", listRole);

        return "form-add-user";
    }

    @PostMapping(value = "/add")
    private String addUserSubmit(@ModelAttribute UserModel user, RedirectAttributes red) {
        String passwordBaru = user.getPassword();
        // Mendapatkan seluruh pengguna
        List<UserModel> listUser = userService.listUser();    
        for (UserModel u : listUser) {
            // Jika username sudah dipakai maka akan dikembalikan pesan error
            if ( u.getUsername().toLowerCase().equalsIgnoreCase(user.getUsername()) ) {
                red.addFlashAttribute("pesanError", "Maaf, username yang dimasukkan telah dipakai!");
                return "redirect:/user/add";
            }
        }

        // Jika panjang username kurang dari 6 karakter, maka dikembalikan string pesan error
        if (user.getUsername().length() < 6){
            red.addFlashAttribute("pesanError", "Username harus mengandung minimal 6 karakter");
            return "redirect:/user/add";
        }

        // Jika panjang password kurang dari 8 karakter, maka dikembalikan string pesan error
        if (passwordBaru.length() < 8){
            red.addFlashAttribute("pesanError", "Password harus mengandung minimal 8 karakter");
            return "redirect:/user/add";
        }
        // Jika password tidak mengandung angka, maka dikembalikan string pesan eror
        if (!passwordBaru.matches(angka)){
            red.addFlashAttribute("pesanError", "Password harus mengandung minimal 1 angka");
            return "redirect:/user/add";
        }
        user.setJenisMember(true);

        user.setPoinSaldo(0);

        // Menyimpan data user ke database
        userService.addUser(user);
        red.addFlashAttribute("pesanSukses", "User " + "\"" +  user.getUsername() + "\"" + " berhasil ditambahkan");

        return "redirect:/user/add";
    }

    @GetMapping(value = "/change-password")
    public String changePasswordUserFormPage() {
        // Kembalikan string form-change-password sehingga dapat menampilkan file tersebut
        return "form-change-password";
    }

    @PostMapping(value = "/change-password")
    // Authentication mengharuskan user untuk login ketika mengakses halaman tersebut
    @PreAuthorize ("isAuthenticated()")
    public String changePasswordSubmit(
        Authentication auth,
        @RequestParam ("passwordLama") String passwordLama,
        @RequestParam ("passwordBaru") String passwordBaru,
        @RequestParam ("konfirmasiPassword") String konfirmasiPassword,
        RedirectAttributes red ) {
        System.out.println(auth.getName());

        // Mencari user berdasarkan username
        UserModel user = userService.getUserModelByUsername(auth.getName());
        
        // Melakukan validasi password
        if (!userService.validasiPassword(user, passwordLama)) {
            red.addFlashAttribute("pesanError", "Password Lama Salah, Harap Memasukkan Password yang Benar");
            return "redirect:/user/change-password";
        }
        
        // Jika panjang password baru kurang dari 8 karakter, maka dikembalikan string pesan error
        if (passwordBaru.length() < 8) {
            red.addFlashAttribute("pesanError", "Password harus mengandung minimal 8 karakter");
            return "redirect:/user/change-password";
        }

        // Jika tidak ada angka dari password baru, maka di kembalikan string pesan error
        if (!passwordBaru.matches(angka)) {
            red.addFlashAttribute("pesanError", "Password harus mengandung minimal 1 angka");
            return "redirect:/user/change-password";
        }

        // Mengcek apakah password baru sama dengan konfirmasi password
        if (!passwordBaru.equals(konfirmasiPassword)) {
            red.addFlashAttribute("pesanError", "Password Baru Tidak Sama dengan Konfirmasi Password");
            return "redirect:/user/change-password";
        }

        // Memperbaharui data password user
        userService.updatePassword(user, konfirmasiPassword);

        // Menampilkan pesan kesusksesan ke pengguna
        red.addFlashAttribute("pesanSukses", "Password Berhasil Diubah!");        
        return "redirect:/user/change-password";
    }


    @GetMapping(value = "/edit-profile")
    public String editProfileUserFormPage(Authentication auth, Model model) {
        System.out.println(auth.getName());
        // Mencari user berdasarkan username
        UserModel user = userService.getUserModelByUsername(auth.getName());
        model.addAttribute("user", user);
        return "form-edit-profile";
    }


    @PostMapping(value = "/edit-profile")
    @PreAuthorize ("isAuthenticated()")
    public String editProfileSubmit(
        @ModelAttribute UserModel user,
        Authentication auth,
        RedirectAttributes red ) {
        // Profil yang diubah selalu milik user yang sedang login
        user.setUuid(userService.getUserModelByUsername(auth.getName()).getUuid());
        // Menyimpan data profile ke database
        userService.updateUser(user);
        red.addFlashAttribute("pesanSukses", "Berhasil update profile!");
        return "redirect:/user/edit-profile";
    }

    @GetMapping("/detail/{username}")
    public String detailUser(@PathVariable String username, Model model) {
        // Mencari user berdasarkan username
        UserModel pengguna = userService.getUserByUsername(username);
        
        // Menambahkan user to model
        model.addAttribute("pengguna", pengguna);
        return "user-detail";
    }
    
}
