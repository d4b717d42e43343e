/*
 * Turns a stored UserModel into Spring Security's UserDetails for login. The user is looked up by
 * username, and the stored password hash is passed on for the framework to compare. The role name
 * becomes the only granted authority.
 */
package d08.nabuangsarok.security;

import d08.nabuangsarok.models.UserModel;
import d08.nabuangsarok.repository.UserDb;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.authority.SimpleGrantedAuthority;
import org.springframework.security.core.userdetails.User;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/*
Memuat user dari database untuk login, authority-nya adalah nama role user
 */
@Service
public class UserDetailsServiceImpl implements UserDetailsService {
    @Autowired
    private UserDb userDb;

    @Override
    public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException {
        UserModel user = userDb.findUserModelByUsername(username);
        // A null here means no user has that name, and throwing UsernameNotFoundException makes
        // Spring Security treat the attempt as a failed login.
        if (user == null) {
            throw new UsernameNotFoundException("Username tidak ditemukan");
        }
        return new User(user.getUsername(), user.getPassword(),
            Collections.singletonList(new SimpleGrantedAuthority(user.getRole().getNamaRole())));
    }
}
