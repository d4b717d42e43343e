package d08.nabuangsarok.service;

import d08.nabuangsarok.models.UserModel;

import java.util.List;

/*
Inteface untuk UserService
 */
public interface UserService {
    /*
    method untuk menambah user baru, menerima masukan model user
    return model user
     */
    UserModel addUser(UserModel user);
    /*
    method untuk mendapatkan user model berdasarkan username
    parameter berupa string username
    return model user
     */
    UserModel getUserByUsername(String username);
    /*
    method untuk mendapatkan user model berdasarkan username
    parameter berupa string username
    return model user
     */
    UserModel getUserModelByUsername(String username);
    /*
    method untuk mendapatkan validasi password yang diberikan user
    parameter berupa objek user dan string password
    return boolean sesuai atau tidak
     */
    boolean validasiPassword(UserModel user, String password);
    /*
    method untuk update password pada user
    parameter berupa objek user dan string password
    return model user yang sudah diubah
     */
    UserModel updatePassword(UserModel user, String password);
    /*
    method untuk update data user
    parameter berupa objek user
    return model user yang sudah diubah
     */
    UserModel updateUser(UserModel user);
    /*
    method untuk melakukan enkripsi terhadap password yang diberikan user
    parameter berupa string awal password
    return string password yang sudah dienkripsi
     */
    String encrypt(String password);
    /*
    method untuk mendapatkan list user dari database
    return ukurannya sepanjang daftar user yang ada di database
     */
    List<UserModel> listUser();
    /*
    method untuk mendapatkan list member saja  dari database
    return ukurannya sepanjang daftar member yang ada di database
     */
    List<UserModel> listMember();
    /*
    method untuk mendapatkan list member beserta poin yang mereka miliki saja dari database
    return ukurannya sepanjang daftar poin yang ada di database
     */
    List<UserModel> listMemberByPoint();
    /*
    method untuk mendapatkan user berdasarkan id
    return model user
     */
    UserModel getUserById(String id);
}
