package d08.nabuangsarok.service;

import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.repository.RoleDb;
import d08.nabuangsarok.repository.UserDb;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.stereotype.Service;

/*
Implementasi dari UserService
 */
@Service
@Transactional
public class UserServiceImpl implements UserService {
    /*
    userDb untuk komunikasi dengan database users
    roleDb untuk mendapatkan role MEMBER bagi user yang mendaftar sendiri
     */
    @Autowired
    private UserDb userDb;

    @Autowired
    private RoleDb roleDb;

    @Autowired
    private BCryptPasswordEncoder passwordEncoder;

    /*
    method untuk menyimpan user baru dengan password terenkripsi
    user tanpa role (registrasi) menjadi MEMBER
     */
    @Override
    public UserModel addUser(UserModel user) {
        user.setPassword(encrypt(user.getPassword()));
        if (user.getRole() == null) {
            user.setRole(roleDb.getRoleByNamaRole("MEMBER"));
        }
        return userDb.save(user);
    }

    @Override
    public UserModel getUserByUsername(String username) {
        return userDb.getUserModelByUsername(username);
    }

    @Override
    public UserModel getUserModelByUsername(String username) {
        return userDb.findUserModelByUsername(username);
    }

    @Override
    public boolean validasiPassword(UserModel user, String password) {
        return passwordEncoder.matches(password, user.getPassword());
    }

    @Override
    public UserModel updatePassword(UserModel user, String password) {
        user.setPassword(encrypt(password));
        return userDb.save(user);
    }

    /*
    method untuk menyimpan nama dan alamat ke akun yang tersimpan (dicari dari uuid),
    sehingga password, role, dan poin tidak terhapus oleh form edit profile
     */
    @Override
    public UserModel updateUser(UserModel user) {
        UserModel userLama = userDb.getUserModelByUuid(user.getUuid());
        userLama.setNama(user.getNama());
        userLama.setAlamat(user.getAlamat());
        return userDb.save(userLama);
    }

    @Override
    public String encrypt(String password) {
        return passwordEncoder.encode(password);
    }

    @Override
    public List<UserModel> listUser() {
        return userDb.findAll();
    }

    @Override
    public List<UserModel> listMember() {
        return userDb.findByRole(roleDb.getRoleByNamaRole("MEMBER"));
    }

    /*
    method untuk mendapatkan seluruh user terurut dari poin terbanyak
     */
    @Override
    public List<UserModel> listMemberByPoint() {
        return userDb.findAll(Sort.by(Sort.Direction.DESC, "poinSaldo"));
    }

    @Override
    public UserModel getUserById(String id) {
        return userDb.getUserModelByUuid(id);
    }
}
