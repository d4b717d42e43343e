/*
 * Gives every web test the whole Spring Boot application with MockMvc, plus helpers that create
 * data, log in and post forms the way the pages do. unik draws from a counter shared by all
 * subclasses, so generated usernames, category names and item names differ across tests that share
 * one database. Fixtures go through the application's own services and repositories. The as helper
 * loads users through the application's UserDetailsService, so a user must be saved before it can
 * be used in a request. setor and muat tie requests back to stored state so tests can make
 * assertions on it.
 */
package d08.nabuangsarok;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import d08.nabuangsarok.models.ItemRedeemModel;
import d08.nabuangsarok.models.KategoriModel;
import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.repository.ItemRedeemDb;
import d08.nabuangsarok.repository.KategoriDb;
import d08.nabuangsarok.repository.RoleDb;
import d08.nabuangsarok.repository.UserDb;
import d08.nabuangsarok.service.UserService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.RequestPostProcessor;

/* Dasar tes: aplikasi utuh dengan MockMvc terhadap database nabuangsarok_test */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class WebTestBase {
    /**
     * Static, so numbers keep rising across all test classes in the same JVM.
     */
    private static final AtomicInteger NOMOR = new AtomicInteger();

    @Autowired protected MockMvc mvc;
    @Autowired protected UserDetailsService userDetailsService;
    @Autowired protected UserService userService;
    @Autowired protected UserDb userDb;
    @Autowired protected RoleDb roleDb;
    @Autowired protected KategoriDb kategoriDb;
    @Autowired protected ItemRedeemDb itemRedeemDb;
    @Autowired protected JdbcTemplate jdbc;

    /* nama unik agar data antar tes tidak bertabrakan */
    protected static String unik(String awalan) {
        // Appends the counter padded to five digits, so the first call unik("cari") gives
        // cari00001; past 99999 the number simply gets wider.
        return String.format("%s%05d", awalan, NOMOR.incrementAndGet());
    }

    /* login sebagai user yang tersimpan, lewat UserDetailsService aplikasi */
    protected RequestPostProcessor as(String username) {
        // Loads the stored user so that the request carries the roles the application grants; the
        // username must already exist.
        return user(userDetailsService.loadUserByUsername(username));
    }

    /* POST form dengan token CSRF seperti yang dikirim th:action */
    protected MockHttpServletRequestBuilder form(String url, String... namaNilai) {
        // Adds a CSRF token so that the POST passes Spring Security's CSRF check as a real form
        // submission would.
        MockHttpServletRequestBuilder req = post(url).with(csrf()).contentType(MediaType.APPLICATION_FORM_URLENCODED);
        // Arguments come in name, value pairs; an odd count fails on the missing value.
        for (int i = 0; i < namaNilai.length; i += 2) {
            req.param(namaNilai[i], namaNilai[i + 1]);
        }
        return req;
    }

    protected UserModel buatUser(String role, double poin) {
        UserModel user = new UserModel();
        user.setUsername(unik(role.toLowerCase()));
        // Every generated user shares this password, which the tests use for login and for
        // validasiPassword checks.
        user.setPassword("rahasia123");
        user.setNama("Nama " + user.getUsername());
        user.setAlamat("Jalan " + user.getUsername());
        user.setPoinSaldo(poin);
        // The role is looked up by name, so it must already exist in the database.
        user.setRole(roleDb.getRoleByNamaRole(role));
        // Saved through the service rather than the repository, and the object the service returns
        // is handed to the test.
        return userService.addUser(user);
    }

    protected KategoriModel buatKategori(String satuan, Long poin, float kuantitas) {
        // Saved with a unique name and with the given unit, points and starting stored quantity.
        return kategoriDb.save(new KategoriModel(null, unik("Sampah"), satuan, poin, "Deskripsi", kuantitas, null, null, null));
    }

    protected ItemRedeemModel buatItem(Long harga, Long stok) {
        return itemRedeemDb.save(new ItemRedeemModel(null, unik("Item"), harga, stok, "Deskripsi", null, null));
    }

    protected Float kuantitas(KategoriModel kategori) {
        // Reads the category again from the repository so the value reflects what the requests
        // saved; get() throws if the category is gone.
        return kategoriDb.findByIdKategori(kategori.getIdKategori()).get().getKuantitasStorage();
    }

    /* mencatat setoran lewat form staf; baris berisi pasangan kategori dan kuantitas */
    protected Long setor(String staf, String member, Object... baris) throws Exception {
        // The form starts with the member's username in the user field.
        List<String> param = new ArrayList<>(Arrays.asList("user", member));
        // Row suffixes come from the varargs index, so the rows are named 0, 2, 4 and so on.
        for (int i = 0; i < baris.length; i += 2) {
            param.addAll(Arrays.asList("kategori-" + i, ((KategoriModel) baris[i]).getIdKategori().toString(),
                "kuantitas-" + i, (String) baris[i + 1]));
        }
        // Fails unless the controller redirects back to the form and names the member in the
        // flash; otherwise returns the new deposit id from the flash map.
        return (Long) mvc.perform(form("/setoran/add", param.toArray(new String[0])).with(as(staf)))
            .andExpect(redirectedUrl("/setoran/add")).andExpect(flash().attribute("memberSuksesSetor", member))
            .andReturn().getFlashMap().get("idSetoranSukses");
    }

    protected UserModel muat(String username) {
        // Returns the repository result as it is; UserTest relies on null for a username that was
        // never saved.
        return userDb.findUserModelByUsername(username);
    }
}
