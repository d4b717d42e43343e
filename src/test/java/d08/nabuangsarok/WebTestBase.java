package d08.nabuangsarok;

import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.csrf;
import static org.springframework.security.test.web.servlet.request.SecurityMockMvcRequestPostProcessors.user;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.repository.RoleDb;
import d08.nabuangsarok.repository.UserDb;
import d08.nabuangsarok.service.UserService;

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
    private static final AtomicInteger NOMOR = new AtomicInteger();

    @Autowired protected MockMvc mvc;
    @Autowired protected UserDetailsService userDetailsService;
    @Autowired protected UserService userService;
    @Autowired protected UserDb userDb;
    @Autowired protected RoleDb roleDb;
    @Autowired protected JdbcTemplate jdbc;

    /* nama unik agar data antar tes tidak bertabrakan */
    protected static String unik(String awalan) {
        return awalan + System.currentTimeMillis() % 100000 + NOMOR.incrementAndGet();
    }

    /* login sebagai user yang tersimpan, lewat UserDetailsService aplikasi */
    protected RequestPostProcessor as(String username) {
        return user(userDetailsService.loadUserByUsername(username));
    }

    /* POST form dengan token CSRF seperti yang dikirim th:action */
    protected MockHttpServletRequestBuilder form(String url, String... namaNilai) {
        MockHttpServletRequestBuilder req = post(url).with(csrf()).contentType(MediaType.APPLICATION_FORM_URLENCODED);
        for (int i = 0; i < namaNilai.length; i += 2) {
            req.param(namaNilai[i], namaNilai[i + 1]);
        }
        return req;
    }

    protected UserModel buatUser(String role, double poin) {
        UserModel user = new UserModel();
        user.setUsername(unik(role.toLowerCase()));
        user.setPassword("rahasia123");
        user.setNama("Nama " + user.getUsername());
        user.setAlamat("Jalan " + user.getUsername());
        user.setPoinSaldo(poin);
        user.setRole(roleDb.getRoleByNamaRole(role));
        return userService.addUser(user);
    }

    protected UserModel muat(String username) {
        return userDb.findUserModelByUsername(username);
    }
}
