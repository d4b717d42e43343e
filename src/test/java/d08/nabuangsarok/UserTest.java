/*
 * Covers the account pages: homepage category preview, form login and logout, self-registration,
 * admin user creation, password change, profile edit and user detail access. Requests go through
 * MockMvc with the helpers inherited from WebTestBase. After each request, the stored user is
 * reloaded with muat to check what the controller actually saved. The validation tests run tables
 * of cases, where each row gives the input and the exact flash error text the controller must set,
 * so changing a message in the application means changing the matching row here. Several tests
 * depend on an existing admin account and on the fixed password that buatUser gives every
 * generated user.
 */
package d08.nabuangsarok;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestBuilders.formLogin;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.authenticated;
import static org.springframework.security.test.web.servlet.response.SecurityMockMvcResultMatchers.unauthenticated;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.model;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.view;

import d08.nabuangsarok.models.UserModel;

import org.junit.jupiter.api.Test;

/* Beranda, login, registrasi, tambah user, ubah password, edit profil, detail user */
class UserTest extends WebTestBase {
    @Test
    void berandaMenampilkanPalingBanyakTigaKategori() throws Exception {
        // Four categories make sure there are more than the homepage shows.
        for (int i = 0; i < 4; i++) {
            buatKategori("kg", 10L, 0f);
        }
        // The homepage model holds exactly three categories, and each shows its unit after the
        // points as poin/kg.
        mvc.perform(get("/")).andExpect(view().name("homepage"))
            .andExpect(model().attribute("listKategori", hasSize(3)))
            .andExpect(content().string(containsString("poin/kg")));
    }

    @Test
    void loginDanLogout() throws Exception {
        // Logs in with the existing admin account.
        mvc.perform(formLogin("/login").user("adminbank").password("admin12345")).andExpect(authenticated());
        // A wrong password redirects to /login?error without authenticating.
        mvc.perform(formLogin("/login").user("adminbank").password("salah12345"))
            .andExpect(redirectedUrl("/login?error")).andExpect(unauthenticated());
        // The error page shows a wrong-password message.
        mvc.perform(get("/login?error")).andExpect(content().string(containsString("password salah")));
        // Logout redirects to /login and leaves the request unauthenticated.
        mvc.perform(get("/logout").with(as("adminbank"))).andExpect(redirectedUrl("/login")).andExpect(unauthenticated());
    }

    @Test
    void registrasiMenjadiMemberDenganNolPoinYangBisaLogin() throws Exception {
        String username = unik("warga");
        // Registration needs no login and redirects to the login page with a success flash.
        mvc.perform(form("/register", "nama", "Warga", "username", username, "password", "rahasia123", "alamat", "Jl A"))
            .andExpect(redirectedUrl("/login")).andExpect(flash().attributeExists("pesanSukses"));
        UserModel user = muat(username);
        // Self-registration here gives the MEMBER role and zero points.
        assertEquals("MEMBER", user.getRole().getNamaRole());
        assertEquals(0, user.getPoinSaldo());
        // The saved password works for form login, so it was stored in the form the login check
        // expects.
        mvc.perform(formLogin("/login").user(username).password("rahasia123")).andExpect(authenticated());
    }

    @Test
    void registrasiDanTambahUserMenolakDataTidakSah() throws Exception {
        // Each row is a username, a password and the expected error. The rows cover a taken
        // username, a 5-character username, a 7-character password and a password with no digit.
        String[][] kasus = {
            {"adminbank", "rahasia123", "Maaf, username yang dimasukkan telah dipakai!"},
            {"abcde", "rahasia123", "Username harus mengandung minimal 6 karakter"},
            {unik("warga"), "rahasia", "Password harus mengandung minimal 8 karakter"},
            {unik("warga"), "rahasiasaja", "Password harus mengandung minimal 1 angka"},
        };
        for (String[] k : kasus) {
            // Each row must fail the same way through public registration and through admin user
            // creation with role id 3.
            mvc.perform(form("/register", "nama", "A", "username", k[0], "password", k[1], "alamat", "B"))
                .andExpect(redirectedUrl("/register")).andExpect(flash().attribute("pesanError", k[2]));
            mvc.perform(form("/user/add", "nama", "A", "username", k[0], "password", k[1], "alamat", "B", "role", "3")
                    .with(as("adminbank")))
                .andExpect(redirectedUrl("/user/add")).andExpect(flash().attribute("pesanError", k[2]));
            // Apart from the existing admin, no rejected username is stored.
            assertTrue(k[0].equals("adminbank") || muat(k[0]) == null);
        }
        /* penyimpanan gagal (username melebihi 50 karakter) menampilkan form tanpa atribut user */
        mvc.perform(form("/register", "nama", "A", "username", "u".repeat(60), "password", "rahasia123", "alamat", "B"))
            .andExpect(status().isOk()).andExpect(view().name("form-registration-user"))
            .andExpect(content().string(containsString("silakan coba registrasi kembali")));
    }

    @Test
    void adminMenambahUserStaf() throws Exception {
        String username = unik("staf");
        // The admin form lists role id 3 as STAF.
        mvc.perform(get("/user/add").with(as("adminbank")))
            .andExpect(content().string(containsString("<option value=\"3\">STAF</option>")));
        // Success sets a flash message that quotes the new username.
        mvc.perform(form("/user/add", "nama", "Staf", "username", username, "password", "staf12345", "alamat", "Kantor",
                "role", "3").with(as("adminbank")))
            .andExpect(flash().attribute("pesanSukses", "User \"" + username + "\" berhasil ditambahkan"));
        assertEquals("STAF", muat(username).getRole().getNamaRole());
        // The staff user can log in with the password set in the form.
        mvc.perform(formLogin("/login").user(username).password("staf12345")).andExpect(authenticated());
    }

    @Test
    void ubahPassword() throws Exception {
        String username = buatUser("MEMBER", 0).getUsername();
        // Each row is old password, new password, confirmation and the expected error. The rows
        // cover a wrong old password, a 7-character password, a password with no digit, and a
        // confirmation that differs.
        String[][] kasus = {
            {"salah12345", "baru12345", "baru12345", "Password Lama Salah, Harap Memasukkan Password yang Benar"},
            {"rahasia123", "baru123", "baru123", "Password harus mengandung minimal 8 karakter"},
            {"rahasia123", "barusekali", "barusekali", "Password harus mengandung minimal 1 angka"},
            {"rahasia123", "baru12345", "baru54321", "Password Baru Tidak Sama dengan Konfirmasi Password"},
        };
        // Later rows fail on rules other than the old password, so the rejected attempts before
        // them left the fixed password in place.
        for (String[] k : kasus) {
            mvc.perform(form("/user/change-password", "passwordLama", k[0], "passwordBaru", k[1], "konfirmasiPassword", k[2])
                    .with(as(username)))
                .andExpect(flash().attribute("pesanError", k[3]));
        }
        // The success message appears only when all the checks pass.
        mvc.perform(form("/user/change-password", "passwordLama", "rahasia123", "passwordBaru", "baru12345",
                "konfirmasiPassword", "baru12345").with(as(username)))
            .andExpect(flash().attribute("pesanSukses", "Password Berhasil Diubah!"));
        // The new password now validates against the stored user.
        assertTrue(userService.validasiPassword(muat(username), "baru12345"));
    }

    @Test
    void editProfilMenjagaPasswordRoleDanPoin() throws Exception {
        UserModel user = buatUser("MEMBER", 75);
        // The edit page embeds the user's uuid.
        mvc.perform(get("/user/edit-profile").with(as(user.getUsername())))
            .andExpect(content().string(containsString(user.getUuid())));
        // The form sends only uuid, nama and alamat; password, role and points are absent.
        mvc.perform(form("/user/edit-profile", "uuid", user.getUuid(), "nama", "Nama Baru", "alamat", "Alamat Baru")
                .with(as(user.getUsername())))
            .andExpect(redirectedUrl("/user/edit-profile"));
        UserModel hasil = muat(user.getUsername());
        assertEquals("Nama Baru", hasil.getNama());
        assertEquals("Alamat Baru", hasil.getAlamat());
        // Points stay at 75, the role stays MEMBER and the buatUser password still validates, so
        // fields missing from the form are kept.
        assertEquals(75, hasil.getPoinSaldo());
        assertEquals("MEMBER", hasil.getRole().getNamaRole());
        assertTrue(userService.validasiPassword(hasil, "rahasia123"));

        /* uuid akun lain dalam form tetap mengubah akun sendiri */
        UserModel lain = buatUser("MEMBER", 0);
        mvc.perform(form("/user/edit-profile", "uuid", lain.getUuid(), "nama", "Nama Lain", "alamat", "Alamat Lain")
            .with(as(user.getUsername())));
        // The other account keeps its generated name, while the logged-in account gets the new
        // one.
        assertEquals(lain.getNama(), muat(lain.getUsername()).getNama());
        assertEquals("Nama Lain", muat(user.getUsername()).getNama());
    }

    @Test
    void detailUserDanAksesnya() throws Exception {
        UserModel member = buatUser("MEMBER", 0);
        String staf = buatUser("STAF", 0).getUsername();
        // A staff user can view a member's detail, which shows the member's address.
        mvc.perform(get("/user/detail/" + member.getUsername()).with(as(staf)))
            .andExpect(view().name("user-detail")).andExpect(content().string(containsString(member.getAlamat())));
        // A member gets 403 on another user's detail page and on the admin add-user page.
        mvc.perform(get("/user/detail/" + staf).with(as(member.getUsername()))).andExpect(status().isForbidden());
        mvc.perform(get("/user/add").with(as(member.getUsername()))).andExpect(status().isForbidden());
        // Without a login, the change-password page redirects to the login page.
        mvc.perform(get("/user/change-password")).andExpect(redirectedUrlPattern("**/login"));
    }
}
